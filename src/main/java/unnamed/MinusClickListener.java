/*
 * On click, lowers the activity's text size, then passes the field's current text to the
 * activity's setText again.
 */
package unnamed;

import android.view.View;

final class MinusClickListener implements android.view.View.OnClickListener {
    final TextDialog dialog;

    MinusClickListener(TextDialog textdialog)
    {
        dialog = textdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.flashlight.decreaseTextSize();
        dialog.flashlight.setText(dialog.textField.getText().toString());
    }
}
