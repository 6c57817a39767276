/*
 * Holds the activity and on click calls FlashlightActivity.openEffectDialog with it, the same
 * action as EffectClickListener.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class OptionClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public OptionClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    /**
     * Opens the effect grid.
     */
    @Override
    public final void onClick(View v) {
        FlashlightActivity.openEffectDialog(activity);
    }

}
