/*
 * Accepting the rating prompt marks it done in the given preferences, opens R.string.market_url
 * and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.looku.flashlightndgo.R;
import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Yes to the rating prompt: RATING_TIME 1 never asks again, the app's market page opens and the
 * activity finishes.
 */
public final class RatingYesListener implements DialogInterface.OnClickListener {

    final SharedPreferences prefs;
    final FlashlightActivity activity;

    public RatingYesListener(SharedPreferences prefs, FlashlightActivity a) {
        this.prefs = prefs;
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit stores the marker synchronously before the market activity is started, so it is
        // kept even if the process ends right after.
        prefs.edit().putLong("RATING_TIME", 1).commit();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_url))));
        activity.finish();
    }

}
