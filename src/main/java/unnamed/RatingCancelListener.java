/*
 * Routes a cancelled rating dialog, such as one closed with the back key, to
 * RatingNoListener.postpone, so it stores the same RATING_TIME and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * A cancelled rating prompt waits a day, as No does.
 */
public final class RatingCancelListener implements DialogInterface.OnCancelListener {

    final SharedPreferences prefs;
    final FlashlightActivity activity;

    public RatingCancelListener(SharedPreferences prefs, FlashlightActivity a) {
        this.prefs = prefs;
        this.activity = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RatingNoListener.postpone(prefs, activity);
    }

}
