/*
 * Draws one animation frame per run. It reads the effect mode, reposts activity.animationTask on
 * the activity's Handler with a mode-specific delay, and advances state held in
 * FlashlightActivity: the counter, phase, image scale, animating flag, scroll position and text
 * offset. The strobe speed indexes getDelayTable, getSpeedValues, getScrollDelays and
 * getStepSizes, so it must stay within every one of them. Modes share that state and imageMatrix,
 * so after a mode switch the new mode resumes from whatever the previous one left.
 */
package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class FlashlightRunnable implements Runnable {

	final FlashlightActivity activity;
	
	public FlashlightRunnable (FlashlightActivity a) {
		this.activity = a;
	}	
	
	@Override
	public final void run () {
	    
		// Each case below posts animationTask exactly once; an effect mode with no case here posts
		// nothing, so the ticks stop until the task is posted from elsewhere.
		switch (FlashlightActivity.getEffectMode(activity)) {
		
        
        // Strobe: the delay comes from getDelayTable indexed by strobe speed, so the speed must be
        // a valid index. The counter cycles 0,1,2, so one frame in three shows the color and the
        // other two are transparent, which shows black.
        case FlashlightActivity.EFFECT_STROBE : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, FlashlightActivity.getDelayTable()[FlashlightActivity.getStrobeSpeed(activity)]);
            // The next tick was queued before this frame is drawn, so the drawing time falls
            // inside the delay and the period stays at the table value.
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) + 1);
            // Blink, rainbow and slide use the same counter, so it is reduced right after each
            // increment; if another mode left it at 5, this gives 6 % 3 = 0.
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) % 3);
            if (FlashlightActivity.getAnimCounter(activity) == 0) {                
                activity.applyColor(FlashlightActivity.getTextColor(activity));
            } else {                
                activity.applyColor(Color.TRANSPARENT);
            }
        break;

        // Candle: the direction is chosen by isAnimating. The scale moves 0.005 per tick and is
        // clamped to 1.0..1.06, which is about 12 ticks of 120 ms from one bound to the other.
        // Reaching a bound sets setAnimating.
        case FlashlightActivity.EFFECT_CANDLE :        	    
    	    if (FlashlightActivity.isAnimating(activity)) {
                FlashlightActivity.setImageScale(activity, FlashlightActivity.getImageScale(activity) - 0.005f);
    	        if (FlashlightActivity.getImageScale(activity) < 1.0f) {
    	            FlashlightActivity.setImageScale(activity, 1.0f);
    	            FlashlightActivity.setAnimating(activity, false);
    	        }
    	    } else {    	        
                FlashlightActivity.setImageScale(activity, FlashlightActivity.getImageScale(activity) + 0.005f);
                if (FlashlightActivity.getImageScale(activity) > 1.06f) {
                    FlashlightActivity.setImageScale(activity, 1.06f);
                    FlashlightActivity.setAnimating(activity, true);
                }    	        
    	    }
    	    
    	    // getCandleBitmap is called with the clamped scale on every tick, and its result
    	    // replaces the screen image's bitmap.
    	    FlashlightActivity.getScreenImage(activity).setImageBitmap(FlashlightActivity.getCandleBitmap(activity, FlashlightActivity.getImageScale(activity)));
    	    
    	    // Unlike most cases, candle posts after drawing, so each period is 120 ms plus the
    	    // time spent in this case.
    	    FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 120);
    	    
        break;
    	    
    	case FlashlightActivity.EFFECT_SIREN :    	    
    	    // The phase moves by getSpeedValues()[speed] every 30 ms. With a step of 10 it goes 0,
    	    // 10, ..., 250, and on the 26th tick 260 is clamped to 255 and the direction flips,
    	    // about 780 ms per sweep.
    	    FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 30);
    	    
    	    // isAnimating true means the phase is falling; the same flag also drives candle,
    	    // emergency and disco.
    	    if (FlashlightActivity.isAnimating(activity)) {
                FlashlightActivity.setAnimPhase(activity, FlashlightActivity.getAnimPhase(activity) - FlashlightActivity.getSpeedValues()[FlashlightActivity.getStrobeSpeed(activity)]);
                if (FlashlightActivity.getAnimPhase(activity) < 0) {
                    FlashlightActivity.setAnimPhase(activity, 0);            
                    FlashlightActivity.setAnimating(activity, false);
                }
            } else {
                FlashlightActivity.setAnimPhase(activity, FlashlightActivity.getAnimPhase(activity) + FlashlightActivity.getSpeedValues()[FlashlightActivity.getStrobeSpeed(activity)]);
                if (FlashlightActivity.getAnimPhase(activity) > 255) {
                    FlashlightActivity.setAnimPhase(activity, 255);
                    FlashlightActivity.setAnimating(activity, true);
                }
            }
    	    
    	    FlashlightActivity.getTextSwitcher(activity).setBackgroundColor(Color.BLACK);
    	    
            // The alphas are complementary: at phase 100 the left panel is red at alpha 100 and
            // the right is blue at alpha 155, so one brightens as the other fades.
            FlashlightActivity.getLeftPanel(activity).setBackgroundColor(Color.argb(FlashlightActivity.getAnimPhase(activity), 255, 0, 0));
            FlashlightActivity.getRightPanel(activity).setBackgroundColor(Color.argb(255 - FlashlightActivity.getAnimPhase(activity), 0, 0, 255)); 
    	break;
        
    	// Same ramp as the siren, but both panels use the text color and differ only in alpha.
    	case FlashlightActivity.EFFECT_EMERGENCY : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 30);
        	    
            
    	    if (FlashlightActivity.isAnimating(activity)) {
                FlashlightActivity.setAnimPhase(activity, FlashlightActivity.getAnimPhase(activity) - FlashlightActivity.getSpeedValues()[FlashlightActivity.getStrobeSpeed(activity)]);
                if (FlashlightActivity.getAnimPhase(activity) < 0) {
                    FlashlightActivity.setAnimPhase(activity, 0);            
                    FlashlightActivity.setAnimating(activity, false);
                }
            } else {
                FlashlightActivity.setAnimPhase(activity, FlashlightActivity.getAnimPhase(activity) + FlashlightActivity.getSpeedValues()[FlashlightActivity.getStrobeSpeed(activity)]);
                if (FlashlightActivity.getAnimPhase(activity) > 255) {
                    FlashlightActivity.setAnimPhase(activity, 255);
                    FlashlightActivity.setAnimating(activity, true);
                }
            }
    	    
    	    FlashlightActivity.getTextSwitcher(activity).setBackgroundColor(Color.BLACK);
    	    // Color.argb rebuilds the color with the phase as alpha, so any alpha in the text
    	    // color is dropped and only its red, green and blue are kept.
    	    int color = FlashlightActivity.getTextColor(activity);
            FlashlightActivity.getLeftPanel(activity).setBackgroundColor(Color.argb(FlashlightActivity.getAnimPhase(activity), Color.red(color), Color.green(color), Color.blue(color)));
            FlashlightActivity.getRightPanel(activity).setBackgroundColor(Color.argb(255 - FlashlightActivity.getAnimPhase(activity), Color.red(color), Color.green(color), Color.blue(color)));
            
        break;
        
        // Like the strobe, but the text color blinks instead of the background.
        case FlashlightActivity.EFFECT_BLINK : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, FlashlightActivity.getDelayTable()[FlashlightActivity.getStrobeSpeed(activity)]);
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) + 1);
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) % 3);            
            if (FlashlightActivity.getAnimCounter(activity) == 0) {                
                FlashlightActivity.applyTextColor(activity, FlashlightActivity.getTextColor(activity));
            } else {                
                FlashlightActivity.applyTextColor(activity, Color.TRANSPARENT);
            }
        break;
        
        // Each color holds for twice the strobe delay; a 100 ms table entry shows each palette
        // color for 200 ms.
        case FlashlightActivity.EFFECT_RAINBOW: FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, FlashlightActivity.getDelayTable()[FlashlightActivity.getStrobeSpeed(activity)] * 2 );
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) + 1);
            // With 7 colors the counter runs 1 to 6, then 0. The palette must not be empty,
            // because % 0 throws ArithmeticException.
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) % FlashlightActivity.getColorPalette().length);
            activity.applyColor(FlashlightActivity.getColorPalette()[FlashlightActivity.getAnimCounter(activity)]);        
        break;
        
        case FlashlightActivity.EFFECT_SLIDE : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, FlashlightActivity.getDelayTable()[FlashlightActivity.getStrobeSpeed(activity)] * 4);            
                
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) + 1);
            // The counter runs 1, 2, 3, 0, so getTextLines must return at least four entries.
            FlashlightActivity.setAnimCounter(activity, FlashlightActivity.getAnimCounter(activity) % 4);             
            FlashlightActivity.setDisplayText(activity, FlashlightActivity.getTextLines(activity)[FlashlightActivity.getAnimCounter(activity)]);
            
        break;
        
        // The spiral skips the delay tables: it ticks every 45 ms and uses the speed directly as
        // an angle.
        case FlashlightActivity.EFFECT_SPIRAL : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 45);
            // postRotate adds to the shared imageMatrix, so the angle accumulates across ticks;
            // speed 3 turns 21 degrees per tick, a full circle in just over 17 ticks, and speed 0
            // does not turn.
            this.activity.imageMatrix.postRotate(FlashlightActivity.getStrobeSpeed(activity) * 7, this.activity.screenCenterX, this.activity.screenCenterY);
            FlashlightActivity.getScreenImage(activity).setImageMatrix(this.activity.imageMatrix);
        break;
        
        // Scrolling text: the tick delay comes from getScrollDelays, indexed by strobe speed.
        case FlashlightActivity.EFFECT_SCROLL : FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, FlashlightActivity.getScrollDelays()[FlashlightActivity.getStrobeSpeed(activity)]);

            // The switcher's current child is cast to TextView, so its children must be TextViews.
            TextView textView = (TextView)FlashlightActivity.getTextSwitcher(activity).getCurrentView();
            
            // The width is measured only while the offset is 0. Before the first layout
            // getLayout() is null, and a first line of width 0 keeps the offset at 0, so neither
            // scrolls.
            if (textView.getLayout() != null && FlashlightActivity.getTextOffset(activity) == 0)
                FlashlightActivity.setTextOffset(activity, (int)textView.getLayout().getLineWidth(0));
    
            // scroll the text along and wrap it back in from the left once it has passed
            if (FlashlightActivity.getTextOffset(activity) != 0) {
                // With a width of 300 px and a step of 2 dp at density 2, scrollX grows by 4 px
                // per tick until it passes 300, then restarts at -300.
                if (textView.getScrollX() > FlashlightActivity.getTextOffset(activity))
                    textView.scrollTo(-FlashlightActivity.getTextOffset(activity), 0);
                else
                    textView.scrollBy((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FlashlightActivity.getStepSizes()[FlashlightActivity.getStrobeSpeed(activity)], activity.getResources().getDisplayMetrics()), 0);
            } 
            
        break;
        
        // The rotation step is speed/2 degrees per 75 ms tick and is negated when isAnimating.
        // For example, speed 4 gives 2 degrees per tick.
        case FlashlightActivity.EFFECT_DISCO : float factor = FlashlightActivity.getStrobeSpeed(activity) / 2.0f;

                FlashlightActivity.setScrollPosition(activity, FlashlightActivity.getScrollPosition(activity) + 1);
            
                // factor is a float, so odd speeds give half degrees: speed 3 turns 1.5 degrees
                // per tick, and negation reverses the spin.
                if (FlashlightActivity.isAnimating(activity)) factor *= -1.0f;
                // The position reaches 31 once every 31 ticks, about 2.3 s at 75 ms, and then a
                // random direction and palette color are chosen. The sign of factor was already
                // set above, so the new direction applies from the next tick.
                if (FlashlightActivity.getScrollPosition(activity) > 30) {
                    FlashlightActivity.setScrollPosition(activity, 0);                    
                    FlashlightActivity.setAnimating(activity, FlashlightActivity.getRandom(activity).nextBoolean());
                    int newIndex = FlashlightActivity.getRandom(activity).nextInt(FlashlightActivity.getColorPalette().length);
                    activity.applyColor(FlashlightActivity.getColorPalette()[newIndex]);
                }
                
                FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 75);
            
                this.activity.imageMatrix.postRotate(factor, this.activity.screenCenterX, this.activity.screenCenterY);
                FlashlightActivity.getScreenImage(activity).setImageMatrix(this.activity.imageMatrix);
            
        break;

        // The delay shrinks 10 ms per speed step: speed 5 gives 70 ms, and speed 12 gives 0, which
        // runs the next tick as soon as possible.
        case FlashlightActivity.EFFECT_HEART : FlashlightActivity.getScreenImage(activity).setImageBitmap(FlashlightActivity.getHeartBitmap(activity));
            FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 120 - FlashlightActivity.getStrobeSpeed(activity) * 10);        
        break;
        
        // Same timing as the heart, with getLoveBitmap supplying the image.
        case FlashlightActivity.EFFECT_FRAME : FlashlightActivity.getScreenImage(activity).setImageBitmap(FlashlightActivity.getLoveBitmap(activity));
            FlashlightActivity.getHandler(activity).postDelayed(this.activity.animationTask, 120 - FlashlightActivity.getStrobeSpeed(activity) * 10);        
        break;          
        
        }
    
	}
	
}
