/*
 * Forwards a click on its view to FlashlightActivity.openBrightnessPicker for the activity given
 * at construction.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class BrightnessClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public BrightnessClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        FlashlightActivity.openBrightnessPicker(activity);
    }

}
