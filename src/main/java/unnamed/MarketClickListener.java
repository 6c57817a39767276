/*
 * Click handler for the about dialog's button. It opens the market URL when MarketUtils reports a
 * market, and otherwise the site URL followed by /?from= and the package name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketClickListener implements View.OnClickListener {

    final AboutDialog dialog;
    private final String marketUrl;
    private final String siteUrl;
    
    MarketClickListener(AboutDialog dialog,
            String marketUrl,
            String siteUrl) {
        this.dialog = dialog;
        this.marketUrl = marketUrl;
        this.siteUrl = siteUrl;
    }   
    
    @Override
    public final void onClick(View v) {         
        
        Uri url;
        
        if (MarketUtils.isMarketAvailable(dialog.getContext()) == true) {
            url = Uri.parse(marketUrl);
        } else {
            url = Uri.parse(siteUrl + "/?from=" + dialog.getContext().getPackageName());
        }                
        
        Intent intent = new Intent(Intent.ACTION_VIEW, url);

        // The dialog's context need not be an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.getContext().startActivity(intent);
    }
}
