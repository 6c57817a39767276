/*
 * Forwards a click on its view to FlashlightActivity.openTextDialog for the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class TextClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public TextClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        FlashlightActivity.openTextDialog(activity);
    }

}
