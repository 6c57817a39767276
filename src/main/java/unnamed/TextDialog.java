/*
 * Shows an untitled, transparent dialog for editing the text FlashlightActivity displays. The plus
 * and minus buttons change the text size and the help button loads help text in yellow. Typing is
 * passed to TextChangeWatcher and the image button to OkClickListener. Each listener receives this
 * dialog and reads flashlight and textField directly, so those fields must stay package-visible. A
 * press on the dialog outside its views dismisses it and resets the activity's panel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.looku.flashlightndgo.R;
import com.sylalor.hd.flashlight.FlashlightActivity;

public final class TextDialog extends Dialog {
    Button helpButton;
    FlashlightActivity flashlight;
    Button minusButton;
    Button plusButton;
    EditText textField;
    ImageButton okButton;

    public TextDialog(Context context, FlashlightActivity flashlightactivity)
    {
        super(context, R.style.ThemeDialog);
        flashlight = flashlightactivity;
        // requestWindowFeature must come before setContentView below; called after the content is
        // set, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // This keeps the soft keyboard hidden when the dialog opens.
        layoutparams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setAttributes(layoutparams);
        setContentView(R.layout.dialog_text);
        plusButton = findViewById(R.id.plus);
        plusButton.setOnClickListener(new PlusClickListener(this));
        minusButton = findViewById(R.id.minus);
        minusButton.setOnClickListener(new MinusClickListener(this));
        helpButton = findViewById(R.id.helpbutton);
        helpButton.setOnClickListener(new HelpClickListener(this));
        // The button listeners read textField only when clicked, and this assignment has run by
        // then.
        textField = findViewById(R.id.edittext);
        textField.addTextChangedListener(new TextChangeWatcher(this));
        okButton = findViewById(R.id.okbutton);
        okButton.setOnClickListener(new OkClickListener(this));
    }

    public final void setInputText(String s)
    {
        // Setting the text also notifies the TextChangeWatcher attached in the constructor.
        textField.setText(s);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // An unconsumed press closes the dialog and resets the activity's panel, and other actions
        // get default handling.
        switch(motionevent.getAction()) {
        default:
            return super.onTouchEvent(motionevent);

        case MotionEvent.ACTION_DOWN:
            dismiss();
            flashlight.resetPanel();
            break;
        }
        // Reached only after ACTION_DOWN, marking that press as consumed.
        return true;
    }
}
