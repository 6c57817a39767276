/*
 * Runnable that makes both ad progress views INVISIBLE; unlike GONE, they keep their layout space,
 * so nearby views do not shift.
 */
package unnamed;

import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class HideViewsRunnable implements Runnable {
    
    final FlashlightActivity activity;

    public HideViewsRunnable(FlashlightActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        FlashlightActivity.getAdProgress1(activity).setVisibility(View.INVISIBLE);
        FlashlightActivity.getAdProgress2(activity).setVisibility(View.INVISIBLE);     
    }

}
