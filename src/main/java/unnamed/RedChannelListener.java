/*
 * Color listener that uses only the red channel, 0 to 255, as the backlight level; 0xFF8040 gives
 * 128.
 */
package unnamed;

import android.graphics.Color;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class RedChannelListener implements ColorChangeListener {
    
    final FlashlightActivity activity;

    public RedChannelListener(FlashlightActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onColorChanged(int color) {
        int intensity = Color.red(color);
        FlashlightActivity.applyBacklight(activity, intensity);
    }

}
