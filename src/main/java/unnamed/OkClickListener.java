/*
 * Reaches the activity through the dialog's flashlight field, so it needs no activity reference of
 * its own.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog and resets the activity's panel, as a touch outside it does.
 */
final class OkClickListener implements android.view.View.OnClickListener {
    final TextDialog dialog;

    OkClickListener(TextDialog textdialog)
    {
        dialog = textdialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        dialog.flashlight.resetPanel();
    }
}
