/*
 * Click handler that opens the brightness picker on every click, whatever the current effect mode.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class ToggleClickListener implements View.OnClickListener {
    
    final FlashlightActivity activity;

    public ToggleClickListener (FlashlightActivity a) {
        super();
        this.activity = a;
    }
    
    @Override    
    public final void onClick(View v) {
        FlashlightActivity.openBrightnessPicker(activity);
    }
    
}
