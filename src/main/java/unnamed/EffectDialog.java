/*
 * Shows a full-screen, transparent, untitled dialog holding a grid of effects from
 * FlashlightActivity.createEffectAdapter. Choosing an item goes through EffectItemClickListener,
 * which selects the effect and closes the dialog. Clicking the root layout, pressing back or
 * releasing an unconsumed touch also dismisses it. onStart sizes the grid for the screen on every
 * start. onStop empties the ad container, so views added through addAdView last for one showing
 * only.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.looku.flashlightndgo.R;
import com.sylalor.hd.flashlight.FlashlightActivity;

public final class EffectDialog extends Dialog {
    private FrameLayout adContainer;
    FlashlightActivity flashlight;
    private GridView gridView;
    private View layout;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * they are attached below.
     */
    private android.view.View.OnClickListener closeListener = new DialogCloseListener(this);
    private AdapterView.OnItemClickListener itemListener = new EffectItemClickListener(this);

    public EffectDialog(Context context, FlashlightActivity flashlightactivity)
    {
        super(context, R.style.ThemeDialog);
        flashlight = flashlightactivity;
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().setBackgroundDrawable(null);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // This keeps the soft keyboard hidden when the dialog opens.
        layoutparams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setAttributes(layoutparams);
        setContentView(R.layout.dialog_effect);
        layout = findViewById(R.id.layout);
        adContainer = findViewById(R.id.ad);
        gridView = findViewById(R.id.grid);
        layout.setOnClickListener(closeListener);
        // Each adapter item must be a HashMap holding an Integer under "effect", since
        // EffectItemClickListener reads that key.
        gridView.setAdapter(flashlight.createEffectAdapter());
        gridView.setOnItemClickListener(itemListener);
    }

    public final void close()
    {
        dismiss();
    }

    public final void addAdView(View view)
    {
        adContainer.addView(view);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            dismiss();
            // Returning true marks the back key as handled, so it is not passed on.
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
        android.util.DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        // The width is converted to dp. 1080 px at density 3.0 is 360 dp, so the grid auto-fits at
        // full width. 1600 px at density 2.0 is 800 dp, which gives 5 columns in a grid 1100 px
        // wide.
        if((int)(displaymetrics.widthPixels / displaymetrics.density) >= 550)
        {
            gridView.setNumColumns(5);
            android.view.ViewGroup.LayoutParams layoutparams = gridView.getLayoutParams();
            layoutparams.width = (int)(550F * displaymetrics.density);
            gridView.setLayoutParams(layoutparams);
        } else
        {
            gridView.setNumColumns(GridView.AUTO_FIT);
            android.view.ViewGroup.LayoutParams layoutparams1 = gridView.getLayoutParams();
            layoutparams1.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            gridView.setLayoutParams(layoutparams1);
        }
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
        // Ad views are dropped each time the dialog stops, so callers must add them again for the
        // next showing.
        adContainer.removeAllViews();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // A touch not consumed by child views closes the dialog on release.
        if(event.getAction() == MotionEvent.ACTION_UP)
            dismiss();
        // Returning true consumes every touch event, including those that do not end in a dismiss.
        return true;
    }

    @Override
    public final void show()
    {
        super.show();
    }
}
