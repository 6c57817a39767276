/*
 * Tests for a market app by asking the package manager which activities resolve a details link for
 * this app's own package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class MarketUtils {

    /**
     * True when an installed activity can open a market details link.
     */
    public static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, as
        // startActivity would need.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }

}
