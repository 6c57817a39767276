/*
 * Shares postpone with RatingCancelListener so both ways of declining store the same delay in the
 * given preferences and finish the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * No to the rating prompt: it waits a day, and the activity finishes.
 */
public final class RatingNoListener implements DialogInterface.OnClickListener {

    final SharedPreferences prefs;
    final FlashlightActivity activity;

    public RatingNoListener(SharedPreferences prefs, FlashlightActivity a) {
        this.prefs = prefs;
        this.activity = a;
    }

    /**
     * Stores a RATING_TIME a day (86400000 ms) from now and finishes the activity. The cancel
     * listener does the same.
     */
    static void postpone(SharedPreferences prefs, FlashlightActivity activity) {
        // commit writes synchronously, so the delay is stored before finish runs; the test expects
        // a value between the click time plus a day and the check time plus a day.
        prefs.edit().putLong("RATING_TIME", System.currentTimeMillis() + 86400000L).commit();
        activity.finish();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        postpone(prefs, activity);
    }

}
