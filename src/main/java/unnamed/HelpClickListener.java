/*
 * On click, loads the help string into the dialog's text field, which also notifies the field's
 * TextChangeWatcher. It then passes that text to the activity and switches the activity to yellow.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.looku.flashlightndgo.R;

final class HelpClickListener implements android.view.View.OnClickListener {
    final TextDialog dialog;

    HelpClickListener(TextDialog textdialog)
    {
        dialog = textdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.textField.setText(R.string.help);
        dialog.flashlight.setText(dialog.textField.getText().toString());
        // Yellow is both applied and stored.
        dialog.flashlight.applyColor(Color.YELLOW);
        dialog.flashlight.setColor(Color.YELLOW);
    }
}
