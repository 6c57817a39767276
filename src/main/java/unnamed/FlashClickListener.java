/*
 * Reads the camera status and flash state through FlashlightActivity's static accessors and drives
 * the flash button from them.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Without a camera (status 2) the button shows the effect icon and opens the effect grid.
 * Otherwise it switches the output between the screen light and the camera LED, and the new base
 * light starts lit.
 */
public final class FlashClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public FlashClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (FlashlightActivity.getCameraStatus(activity) == 2) {
            FlashlightActivity.openEffectDialog(activity);
        } else {
            // applyFlashOn gets the negation of isFlashOn, so each click flips between the two
            // outputs.
            FlashlightActivity.applyFlashOn(activity, !FlashlightActivity.isFlashOn(activity));
            FlashlightActivity.enableAutoFlash(activity);
            activity.setEffectMode(FlashlightActivity.EFFECT_OFF, false, false);
        }
    }

}
