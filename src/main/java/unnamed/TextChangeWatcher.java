/*
 * Reaches the activity through the dialog's flashlight field and passes the field's whole text to
 * setText after every change, so no OK is needed to apply it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows each edit of the text field on the activity at once.
 */
final class TextChangeWatcher implements TextWatcher {
    final TextDialog dialog;

    TextChangeWatcher(TextDialog textdialog)
    {
        dialog = textdialog;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        dialog.flashlight.setText(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
