/*
 * Runnable that closes the activity with finish() when run, so posting it delays the exit.
 */
package unnamed;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class FinishRunnable implements Runnable {
    
    final FlashlightActivity activity;
    
    public FinishRunnable(FlashlightActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {        
        activity.finish();
    }

}
