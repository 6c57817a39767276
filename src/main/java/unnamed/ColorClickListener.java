/*
 * Forwards a click on its view to FlashlightActivity.openColorPicker for the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class ColorClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public ColorClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        FlashlightActivity.openColorPicker(activity);
    }

}
