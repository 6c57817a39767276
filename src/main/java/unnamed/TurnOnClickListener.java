/*
 * Holds the activity and on click calls its toggleLight instance method, where the other listeners
 * call static helpers.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * The turn-on button switches the current light on or off.
 */
public final class TurnOnClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public TurnOnClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleLight();
    }

}
