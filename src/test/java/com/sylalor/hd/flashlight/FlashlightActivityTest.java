package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.looku.flashlightndgo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The main screen: start, screen light, panel, promotion, pause and rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean shown(FlashlightActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A vertical fling of dy pixels in 20 ms, through the activity's gesture detector. */
    private static void fling(FlashlightActivity activity, float dy) {
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 240, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 240 + dy / 2, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, 240 + dy, 0));
    }

    private static void tap(FlashlightActivity activity) {
        activity.gestureListener.onSingleTapUp(null);
    }

    @Test
    public void startShowsTheScreenLightWithTheSavedPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(FlashlightActivity.class.getName(), 0).edit().putInt("KEY_COLOR", 0xFF00FF00)
                .putInt("KEY_BACKLIGHT", 128).putInt("KEY_STROBESPEED", 9).putString("KEY_TEXT", "saved")
                .putString("KEY_TEXT2", "line two").putBoolean("KEY_SOUND", true).putInt("KEY_TEXT_SIZE", 3)
                .commit();

        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class)
                .setup();
        FlashlightActivity activity = controller.get();

        assertEquals(FlashlightActivity.EFFECT_SCREEN, FlashlightActivity.getEffectMode(activity));
        assertTrue(shown(activity, R.id.image));
        assertTrue(activity.findViewById(R.id.btn_turnon).isSelected());
        assertEquals(0xFF00FF00, FlashlightActivity.getTextColor(activity));
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(9, FlashlightActivity.getStrobeSpeed(activity));
        assertEquals("line two", FlashlightActivity.getTextLines(activity)[1]);
        SharedPreferences prefs = activity.getPreferences(0);
        assertTrue(prefs.contains("KEY_CAMERA_AVAILABLE"));

        // what was restored without an accessor is written back unchanged on pause
        controller.pause();
        assertEquals("saved", prefs.getString("KEY_TEXT", null));
        assertTrue(prefs.getBoolean("KEY_SOUND", false));
        assertEquals(3, prefs.getInt("KEY_TEXT_SIZE", 0));
    }

    @Test
    @Config(qualifiers = "ko-port")
    public void startsWithTheAdPlaceholderInAKoreanLocaleInPortrait() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        assertEquals("the progress and the ad's placeholder", 2,
                ((ViewGroup) activity.findViewById(R.id.ad_bottom)).getChildCount());
    }

    @Test
    public void turnOnButtonAndFlingsSwitchTheScreenLight() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        ImageButton turnOn = activity.findViewById(R.id.btn_turnon);
        ImageButton flash = activity.findViewById(R.id.btn_flash);
        assertEquals(0x25, flash.getImageAlpha());

        turnOn.performClick();
        assertFalse(turnOn.isSelected());
        assertEquals(255, flash.getImageAlpha());

        fling(activity, -300);
        assertTrue(turnOn.isSelected());
        assertEquals(0x25, flash.getImageAlpha());

        fling(activity, 300);
        assertFalse(turnOn.isSelected());
    }

    @Test
    public void flingsBelowTheThresholdsOrOutsideTheBaseLightsDoNothing() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        ImageButton turnOn = activity.findViewById(R.id.btn_turnon);
        float density = activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        MotionEvent top = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0);
        MotionEvent shortDown = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 100 + 60 * density, 0);
        MotionEvent longDown = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 100 + 80 * density, 0);

        // too short, and too slow
        assertTrue(activity.gestureListener.onFling(top, shortDown, 0, 1000 * density));
        assertTrue(turnOn.isSelected());
        assertTrue(activity.gestureListener.onFling(top, longDown, 0, 50 * density));
        assertTrue(turnOn.isSelected());
        assertTrue(activity.gestureListener.onFling(top, longDown, 0, 70 * density));
        assertFalse(turnOn.isSelected());

        activity.selectEffect(FlashlightActivity.EFFECT_STROBE);
        assertFalse(activity.gestureListener.onFling(top, longDown, 0, 1000 * density));
    }

    @Test
    public void tapsShowAndHideTheMenuRow() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        assertFalse(shown(activity, R.id.menu_btns));

        tap(activity);
        idle(0);
        assertTrue(shown(activity, R.id.menu_btns));
        assertTrue(shown(activity, R.id.option_container));

        tap(activity);
        assertFalse(shown(activity, R.id.menu_btns));
        assertFalse(shown(activity, R.id.option_container));
    }

    @Test
    public void countdownHidesAtOnceKeepsFiveSecondsAndRestartsFromTheSpeedBar() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        // the base light's DELAY_HIDE_PANEL hides the panel at once
        assertFalse(shown(activity, R.id.option_container));

        // a tap's five seconds count down
        tap(activity);
        idle(0);
        TextView countdown = activity.findViewById(R.id.countdown);
        assertEquals("5", countdown.getText().toString());
        idle(4500);
        assertEquals("1", countdown.getText().toString());
        assertTrue(shown(activity, R.id.option_container));

        // the speed bar starts the five seconds again
        ((SeekBar) activity.findViewById(R.id.speedControl)).setProgress(12);
        idle(4500);
        assertTrue(shown(activity, R.id.option_container));
        idle(1000);
        assertFalse(shown(activity, R.id.option_container));
        assertEquals(12, FlashlightActivity.getStrobeSpeed(activity));
    }

    /**
     * Robolectric answers getPackageGids for any package; a device throws for one that isn't
     * installed, which is how the activity tells that the notepad app is absent.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        @Implementation
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            getPackageInfo(packageName, 0);
            return new int[0];
        }
    }

    @Test
    @Config(shadows = DevicePackageManager.class)
    public void notesPromotionShowsWithAMarketAndOpensTheNotepadPage() {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "market.app.Details";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())), market);

        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        assertTrue(shown(activity, R.id.ad_bottom));
        assertFalse(shown(activity, R.id.note_ads));

        tap(activity);
        assertTrue(shown(activity, R.id.note_ads));
        assertTrue(shown(activity, R.id.ad_top));
        assertFalse(shown(activity, R.id.ad_bottom));

        activity.findViewById(R.id.note_ads).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + FlashlightActivity.NOTEPAD_PACKAGE), intent.getData());

        idle(5000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_progress1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_progress2).getVisibility());
    }

    @Test
    @Config(shadows = DevicePackageManager.class)
    public void notesPromotionStaysHiddenWithoutAMarket() {
        FlashlightActivity activity = Robolectric.setupActivity(FlashlightActivity.class);
        tap(activity);
        assertTrue(shown(activity, R.id.menu_btns));
        assertFalse(shown(activity, R.id.note_ads));
    }

    @Test
    public void pauseSavesWhatAFreshStartBringsBackAndRotationKeepsTheEffect() {
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class)
                .setup();
        FlashlightActivity activity = controller.get();
        activity.setColor(0xFFFF0000);
        activity.setText("changed");
        activity.selectEffect(FlashlightActivity.EFFECT_STROBE);
        ((SeekBar) activity.findViewById(R.id.speedControl)).setProgress(7);

        View before = activity.findViewById(R.id.image);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(FlashlightActivity.EFFECT_STROBE, FlashlightActivity.getEffectMode(activity));
        assertNotSame(before, activity.findViewById(R.id.image));

        controller.pause();
        int counter = FlashlightActivity.getAnimCounter(activity);
        idle(5000);
        assertEquals("the animation stops on pause", counter, FlashlightActivity.getAnimCounter(activity));
        controller.stop().destroy();

        FlashlightActivity fresh = Robolectric.setupActivity(FlashlightActivity.class);
        assertEquals(0xFFFF0000, FlashlightActivity.getTextColor(fresh));
        assertEquals(7, FlashlightActivity.getStrobeSpeed(fresh));
        fresh.selectEffect(FlashlightActivity.EFFECT_BLINK);
        TextView text = (TextView) FlashlightActivity.getTextSwitcher(fresh).getCurrentView();
        assertEquals("changed", text.getText().toString());
    }

}
