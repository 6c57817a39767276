/*
 * Offers the promotion only when MarketUtils finds an activity able to open a market details link.
 */
package unnamed;

import android.content.Context;

/**
 * The promotion leads to a market page, so it is available only where a market app is.
 */
public final class AdAvailability {

    public static boolean isAvailable(Context context) {
        return MarketUtils.isMarketAvailable(context);
    }

}
