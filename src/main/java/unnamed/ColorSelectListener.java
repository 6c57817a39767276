/*
 * Forwards each picked color to the activity, storing it with setColor before showing it with
 * applyColor.
 */
package unnamed;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class ColorSelectListener implements ColorChangeListener {
    
    final FlashlightActivity activity;

    public ColorSelectListener(FlashlightActivity a) {
        this.activity = a;
    }     
    
    @Override
    public final void onColorChanged(int color) {
        activity.setColor(color);
        activity.applyColor(color);        
    }

}
