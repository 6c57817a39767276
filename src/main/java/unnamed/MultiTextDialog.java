/*
 * Builds a title-less dialog of four EditTexts, fills them with the given lines and then attaches
 * one LineChangeWatcher per field, numbered 1 to 4. Each keystroke thus reaches
 * FlashlightActivity.setTextLine, which is why OK only dismisses: there is nothing left to save.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.looku.flashlightndgo.R;
import com.sylalor.hd.flashlight.FlashlightActivity;

/**
 * Edits the slide effect's four lines. Each edit is stored on the activity at once; OK closes it.
 */
public final class MultiTextDialog extends Dialog implements View.OnClickListener {
    EditText[] textFields = new EditText[4];

    public MultiTextDialog(Context context, FlashlightActivity flashlightactivity, String s1, String s2, String s3,
            String s4)
    {
        super(context, R.style.ThemeDialog);
        // 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_multitext);
        int[] ids = { R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4 };
        for (int i = 0; i < 4; i++) {
            textFields[i] = findViewById(ids[i]);
        }
        // The texts are set before the watchers are added, so filling the fields does not write
        // the initial lines back to the activity.
        setTexts(s1, s2, s3, s4);
        for (int i = 0; i < 4; i++) {
            textFields[i].addTextChangedListener(new LineChangeWatcher(flashlightactivity, i + 1));
        }
        findViewById(R.id.okbutton).setOnClickListener(this);
    }

    /**
     * Replaces all four fields; once the watchers are attached, each setText here also passes its
     * line on to the activity.
     */
    public final void setTexts(String s1, String s2, String s3, String s4)
    {
        textFields[0].setText(s1);
        textFields[1].setText(s2);
        textFields[2].setText(s3);
        textFields[3].setText(s4);
    }

    @Override
    public final void onClick(View view)
    {
        dismiss();
    }
}
