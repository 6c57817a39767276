/*
 * Full-screen, untitled dialog around a ColorPicker view. The constructor sets the starting color,
 * callers attach a listener and an optional color path, and onCreate lightens the dim behind the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.looku.flashlightndgo.R;
import com.sylalor.lib.ui.ColorPicker;

public final class ColorPickerDialog extends Dialog {
	   
	private ColorPicker picker;
	private boolean skipDim;
	private int color;
	
	public ColorPickerDialog(Context context, int color) {		
		
		super(context, 
				R.style.ThemeDialog);
				
		this.color = color;
		this.skipDim = false;
				
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(ResourceLookup.getLayoutId(getContext(), "dialog_colorpicker"));
		// The picker is found right after the layout is set, and both setters below call it, so
		// the layout must contain this view.
		picker = findViewById(ResourceLookup.getViewId(getContext(), "colorpicker"));
		
		setCancelable(true);
		picker.setDefaultColor(this.color);
		
		
	}
	
	public final void setColorChangeListener(ColorChangeListener listener) {
		picker.setOnColorChangeListener(listener);
	}
	
	public final void setColorPath (int[] path) {
		picker.setColorPath (path);
	}
	
	@Override
	protected final void onCreate (Bundle bundle) {
		super.onCreate(bundle);
		// skipDim is only ever set to false, so the dim behind the dialog is always 5% instead of
		// the theme's amount.
		if (skipDim == false) {
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.dimAmount = 0.05f;
			this.getWindow().setAttributes(lp);
		}
	}
	
	@Override
	public final boolean onTouchEvent (MotionEvent event) {
		
		boolean tap = false;
		
		// Dialog.onTouchEvent receives only touches that no view consumed, so a touch-down handled
		// by the picker does not dismiss the dialog.
		switch (event.getAction()) {
		
			case MotionEvent.ACTION_DOWN : dismiss();
			                               tap = true;
			                               break;
			default : tap = super.onTouchEvent (event);
		}
		
		return tap;
		
	}
	
	
	   
}
