/*
 * Closes the given EffectDialog on any click; EffectDialog attaches it to its root layout.
 */
package unnamed;

import android.view.View;

final class DialogCloseListener implements android.view.View.OnClickListener {
    final EffectDialog dialog;

    DialogCloseListener(EffectDialog effectdialog)
    {
        dialog = effectdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.close();
    }
}
