/*
 * Seek bar listener that, on every progress change from the user or from code, stores the progress
 * as the strobe speed and reschedules the frame with DELAY_KEEP_PANEL.
 */
package unnamed;

import android.widget.SeekBar;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    
    final FlashlightActivity activity;

    public BrightnessSeekListener(FlashlightActivity a) {
        this.activity = a;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {            
        // FlashlightRunnable uses this value as an index into its speed tables, so the bar's range
        // must fit those tables.
        FlashlightActivity.setStrobeSpeed(activity, progress);            
        activity.scheduleFrame(FlashlightActivity.DELAY_KEEP_PANEL);                
        
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        return;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        return;
    }

}
