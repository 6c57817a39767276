/*
 * Opens the market details page for FlashlightActivity.NOTEPAD_PACKAGE when the promotion view is
 * clicked, starting it from the held activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * The notes promotion opens the notepad app's market details page.
 */
public final class AdClickListener implements View.OnClickListener {

    final FlashlightActivity activity;

    public AdClickListener(FlashlightActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + FlashlightActivity.NOTEPAD_PACKAGE));
        // NEW_TASK starts the market page in a separate task from the flashlight's own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
