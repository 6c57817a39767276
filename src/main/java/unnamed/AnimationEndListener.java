/*
 * Animation listener that hides the activity's option button once an animation ends; start and
 * repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    
    final FlashlightActivity activity;
    
    public AnimationEndListener(FlashlightActivity a) {
        this.activity = a;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This runs after the final frame, so the button stays shown for the whole animation.
        this.activity.hideOptionButton();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {        
    }

    @Override
    public final void onAnimationStart(Animation animation) {        
    }
    
}
