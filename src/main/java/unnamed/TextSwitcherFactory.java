/*
 * ViewSwitcher calls makeView for each child it needs, and each new view is appended to the
 * activity's textViews list for later styling.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Makes the switcher's text views, centred and filling it, and registers each in the activity's
 * textViews so that colour, size and scrolling reach them.
 */
public final class TextSwitcherFactory implements ViewSwitcher.ViewFactory {

    final FlashlightActivity activity;

    public TextSwitcherFactory(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final View makeView() {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Each call adds one view, so a switcher that makes two children leaves two entries in the
        // list.
        FlashlightActivity.getTextViews(activity).add(view);
        return view;
    }

}
