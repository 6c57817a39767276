/*
 * Click handler for the settings button whose target depends on the effect mode, read at click
 * time rather than when the listener is built.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;
import com.sylalor.hd.flashlight.Settings;

public final class SettingsClickListener implements View.OnClickListener {
    
    final FlashlightActivity activity;

    public SettingsClickListener (FlashlightActivity a) {
        super();
        this.activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        
        // Camera mode opens the Settings screen. Every other mode opens the color picker instead.
        if (FlashlightActivity.getEffectMode(activity) == FlashlightActivity.EFFECT_CAMERA) {            
            // The intent names the Settings class explicitly and is started from the activity, so
            // it needs no new-task flag.
            Intent settingsIntent = new Intent(activity, Settings.class);            
            activity.startActivity(settingsIntent);
        } else {
            FlashlightActivity.openColorPicker(activity);
        }         
    }

}
