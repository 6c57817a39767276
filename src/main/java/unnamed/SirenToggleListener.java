/*
 * Passes the toggle's new state straight to FlashlightActivity.applySoundEnabled, so checked means
 * sound on and unchecked means sound off.
 */
package unnamed;

import android.widget.CompoundButton;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Turns the siren's sound on or off.
 */
public final class SirenToggleListener implements CompoundButton.OnCheckedChangeListener {

    final FlashlightActivity activity;

    public SirenToggleListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FlashlightActivity.applySoundEnabled(activity, isChecked);
    }

}
