/*
 * Forwards the whole text of one field to FlashlightActivity.setTextLine after every change,
 * tagged with that field's line number, so the activity holds the latest lines without waiting for
 * OK.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Stores each edit of one of the slide's four lines on the activity.
 */
final class LineChangeWatcher implements TextWatcher {
    final FlashlightActivity flashlight;
    /**
     * One-based, 1 to 4, as MultiTextDialog passes i + 1.
     */
    final int position;

    LineChangeWatcher(FlashlightActivity flashlightactivity, int position)
    {
        flashlight = flashlightactivity;
        this.position = position;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        flashlight.setTextLine(editable.toString(), position);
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
