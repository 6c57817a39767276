package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.looku.flashlightndgo.R;

public final class AboutDialog extends Dialog {

	Handler handler = new Handler();
	
	public AboutDialog(Context context) {
		this(context, (byte) 0);
	}
	
	private AboutDialog(Context context, byte ignored) {
		// The theme is resolved by name at run time; getIdentifier returns 0 when the package has
		// no style of that name.
		super(context, context.getResources().getIdentifier("snmlib_" + "theme_dialog_transparent", "style", context.getPackageName()));
		        
		setCanceledOnTouchOutside(true);
		
		// This has to come before setContentView, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceLookup.getLayoutId(context, "dialog_about"));
		
		String company_url = ResourceLookup.getString(context, "company_url");
	
		String market_url = context.getString(R.string.market_url);
		String company_name = ResourceLookup.getString(context, "company_name");
		ResourceLookup.getString(context, "company_site");
		String copyright = ResourceLookup.getString(context, "copyright");
		String version = ResourceLookup.getString(context, "version");
		
		findViewById(android.R.id.text1);

		ImageView iconview = findViewById(ResourceLookup.getViewId(context, "app_icon"));
		TextView fullname = findViewById(ResourceLookup.getViewId(context, "app_name"));
		TextView appdesc = findViewById(ResourceLookup.getViewId(context, "app_desc"));
		TextView contactview = findViewById(ResourceLookup.getViewId(context, "text"));
		String app_version = "";
		// If the package lookup fails, app_version stays empty and the text starts with two blank
		// lines; otherwise a label "Version" with versionName 1.2 gives "Version 1.2".
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			app_version = version + " " + pi.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {			
		}

		iconview.setImageResource(R.drawable.icon);
		fullname.setText(R.string.app_fullname);
		appdesc.setText(R.string.app_desc);

		contactview.setText(app_version + "\n\n" + copyright + "\n"
				+ company_name);
		
		findViewById(ResourceLookup.getViewId(context, "button")).setOnClickListener(new MarketClickListener(this, market_url, company_url));
		
	}
	
}
