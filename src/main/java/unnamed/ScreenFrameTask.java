/*
 * Runs on the activity's handler, reading and lowering the frame delay and showing it through
 * FlashlightActivity's static accessors.
 */
package unnamed;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * The panel's countdown. While frameDelay is above 0 it is shown, lowered by one and the task
 * runs again a second later; at 0 or below the controls are hidden.
 */
public final class ScreenFrameTask implements Runnable {

    final FlashlightActivity activity;

    public ScreenFrameTask(FlashlightActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        int delay = FlashlightActivity.getFrameDelay(activity);
        if (delay > 0) {
            FlashlightActivity.getCountdownView(activity).setText(String.valueOf(delay));
            FlashlightActivity.setFrameDelay(activity, delay - 1);
            // For example, a delay of 3 shows 3, 2 and 1 a second apart, and the fourth run, at 0,
            // hides the controls.
            FlashlightActivity.getHandler(activity).postDelayed(this, 1000);
        } else {
            activity.hideControls();
        }
    }

}
