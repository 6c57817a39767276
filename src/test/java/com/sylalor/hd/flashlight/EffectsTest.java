package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.looku.flashlightndgo.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.EffectDialog;

/**
 * The effect grid and the light and picture effects.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /** Note that a first idle after an effect starts runs the option button's 5-second fade. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static EffectDialog openedGrid(FlashlightActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EffectDialog);
        assertTrue(dialog.isShowing());
        return (EffectDialog) dialog;
    }

    @Test
    public void effectGridOpensSelectsAndCloses() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);

        EffectDialog grid = openedGrid(activity, R.id.btn_option);
        GridView gridView = grid.findViewById(R.id.grid);
        idle(0);
        assertEquals("the grid shows every effect", gridView.getAdapter().getCount(), gridView.getChildCount());
        int strobe = -1;
        for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
            if (Integer.valueOf(FlashlightActivity.EFFECT_STROBE).equals(((Map) gridView.getAdapter().getItem(i)).get("effect"))) {
                strobe = i;
            }
        }
        gridView.performItemClick(null, strobe, strobe);
        assertEquals(FlashlightActivity.EFFECT_STROBE, FlashlightActivity.getEffectMode(activity));
        assertFalse(grid.isShowing());

        grid = openedGrid(activity, R.id.btn_effect);
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(grid.isShowing());

        shadowOf(activity).clickMenuItem(R.id.effect);
        grid = (EffectDialog) ShadowDialog.getLatestDialog();
        assertTrue(grid.isShowing());
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(grid.isShowing());
        assertEquals(FlashlightActivity.EFFECT_STROBE, FlashlightActivity.getEffectMode(activity));
    }

    @Test
    public void lightEffectsAnimateAtTheSpeedBarsSpeed() {
        MediaPlayer[] siren = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> siren[0] = player);
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        View left = activity.findViewById(R.id.left);
        View right = activity.findViewById(R.id.right);

        // strobe: one frame in three shows the colour
        activity.setColor(Color.WHITE);
        activity.selectEffect(FlashlightActivity.EFFECT_STROBE);
        ((SeekBar) activity.findViewById(R.id.speedControl)).setProgress(14);
        int lit = 0;
        for (int i = 0; i < 6; i++) {
            idle(60);
            if (background(activity.findViewById(R.id.textswitch)) == Color.WHITE) {
                lit++;
            }
        }
        assertEquals(2, lit);

        // police siren: red and blue panels that ramp, and a looping sound that the toggle mutes
        activity.selectEffect(FlashlightActivity.EFFECT_SIREN);
        assertEquals(Color.argb(70, 255, 0, 0), background(left));
        assertEquals(Color.argb(255 - 70, 0, 0, 255), background(right));
        idle(0);
        int alpha = Color.alpha(background(left));
        idle(30);
        assertNotEquals(alpha, Color.alpha(background(left)));
        assertEquals(255, Color.alpha(background(left)) + Color.alpha(background(right)));
        assertNotNull(siren[0]);
        ShadowMediaPlayer sound = shadowOf(siren[0]);
        assertTrue(siren[0].isLooping());
        assertTrue(sound.isReallyPlaying());
        ((ToggleButton) activity.findViewById(R.id.toggleSiren)).setChecked(true);
        assertEquals(1f, sound.getLeftVolume(), 0f);
        ((ToggleButton) activity.findViewById(R.id.toggleSiren)).setChecked(false);
        assertEquals(0f, sound.getLeftVolume(), 0f);

        // emergency: both panels in the colour, complementary alphas
        activity.selectEffect(FlashlightActivity.EFFECT_EMERGENCY);
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        assertEquals(Color.argb(70, 255, 255, 255), background(left));
        assertEquals(Color.argb(185, 255, 255, 255), background(right));

        // rainbow: the palette in turn
        activity.selectEffect(FlashlightActivity.EFFECT_RAINBOW);
        idle(0);
        int first = background(activity.findViewById(R.id.textswitch));
        idle(120);
        assertNotEquals(first, background(activity.findViewById(R.id.textswitch)));
    }

    @Test
    public void pictureEffectsAreDrawnOnTheCanvasAndAnimated() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        ImageView image = activity.findViewById(R.id.image);

        for (int effect : new int[] { FlashlightActivity.EFFECT_SPIRAL, FlashlightActivity.EFFECT_DISCO }) {
            activity.selectEffect(effect);
            assertSame(activity.canvasBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
            Matrix before = new Matrix(image.getImageMatrix());
            idle(100);
            assertNotEquals("spiral and disco turn", before, image.getImageMatrix());
        }

        activity.selectEffect(FlashlightActivity.EFFECT_CANDLE);
        assertSame(activity.canvasBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        idle(500);
        assertTrue("the candle flickers", FlashlightActivity.getImageScale(activity) > 1f);

        for (int effect : new int[] { FlashlightActivity.EFFECT_HEART, FlashlightActivity.EFFECT_FRAME }) {
            activity.selectEffect(effect);
            assertNotNull(activity.backgroundBitmap);
            assertSame(activity.canvasBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
            int y = activity.frameY[1];
            idle(200);
            assertNotEquals("hearts and the frame's sprites move", y, activity.frameY[1]);
        }
    }

}
