package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final FlashlightActivity activity;

    public GestureListener(FlashlightActivity a) {
        this.activity = a;
    }     
    
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {                    
        
        // A single tap toggles the controls: HIDE_PANEL_FALSE hides them, and any other state shows
        // them. The screen light calls placeholder first.
        if (FlashlightActivity.getPanelState(activity) == FlashlightActivity.HIDE_PANEL_FALSE) {
            activity.hideControls();
        } else {
            if (FlashlightActivity.getEffectMode(activity) == FlashlightActivity.EFFECT_SCREEN) {
                FlashlightActivity.placeholder();
            }
            activity.applyPanelState(FlashlightActivity.HIDE_PANEL_FALSE, FlashlightActivity.DELAY_KEEP_PANEL);
        }         
        
        return true;
    }
    
    @Override
    public final boolean onDoubleTap (MotionEvent e) {

        // A double tap toggles the same way, but without the screen light's hook.
        if (FlashlightActivity.getPanelState(activity) == FlashlightActivity.HIDE_PANEL_FALSE) {
            activity.hideControls();
        } else {            
            activity.applyPanelState(FlashlightActivity.HIDE_PANEL_FALSE, FlashlightActivity.DELAY_KEEP_PANEL);
        }
        
        return true;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean gestureProcessed = false;
        
        // && binds tighter than ||, so this returns false outside the two base lights, or when
        // either event is null.
        if(FlashlightActivity.getEffectMode(activity) != FlashlightActivity.EFFECT_CAMERA &&
                FlashlightActivity.getEffectMode(activity) != FlashlightActivity.EFFECT_SCREEN ||
                e1 == null || e2 == null) return gestureProcessed;
        
        float deltaY = Math.abs(e1.getY() - e2.getY());
        
        // Thresholds are in dp: 70 dp of vertical travel and 60 dp/s. A downward fling (positive
        // velocityY) turns the light off, and an upward one turns it on.
        if(deltaY > 70.0f * activity.getResources().getDisplayMetrics().density) {
            
            if(velocityY > 60.0f * activity.getResources().getDisplayMetrics().density)
                FlashlightActivity.turnLightOff(activity);
            
            if(velocityY < -60.0f * activity.getResources().getDisplayMetrics().density)
                FlashlightActivity.turnLightOn(activity);
            
        }        
                
        // Any fling over the two base lights is reported as handled, even below the thresholds.
        gestureProcessed = true;
               
        return gestureProcessed;
    }


}
