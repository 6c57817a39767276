/*
 * Drives FlashlightActivity under Robolectric through real clicks, menu items, touches and back
 * presses, then checks dialogs, started intents, window brightness and stored preferences. The
 * helpers wrap repeated steps: effect picks an effect from the grid, open checks that a click
 * shows a fresh ColorPickerDialog and lays its picker out 120 px wide so touch x values map to
 * known fractions, back reports whether a key press showed a new alert, and addMarket makes the
 * market check succeed. The main looper is idled wherever posted work or a dialog must settle
 * before asserting.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.looku.flashlightndgo.R;
import com.sylalor.lib.ui.ColorPicker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ColorPickerDialog;
import unnamed.MultiTextDialog;
import unnamed.TextDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * One day in milliseconds, the delay RatingNoListener stores.
     */
    private static final long DAY = 86400000L;

    /**
     * setup runs create, start, resume and visible, so views and listeners exist before any click.
     */
    private static FlashlightActivity start() {
        return Robolectric.buildActivity(FlashlightActivity.class).setup().get();
    }

    private static void idle() {
        // Posted work waits on the paused main looper; idle runs it so dialogs shown by posts are
        // present.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an effect from the effect grid, as the option button offers it. */
    private static void effect(FlashlightActivity a, int mode) {
        a.findViewById(R.id.btn_option).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are maps whose effect entry is compared with the requested mode; clicking
            // a match sets it, and if none matches the assertion below fails.
            if (((Map<?, ?>) grid.getItemAtPosition(i)).get("effect").equals(mode)) grid.performItemClick(null, i, i);
        }
        assertEquals(mode, FlashlightActivity.getEffectMode(a));
    }

    private static TextView shown(Activity a) {
        // The switcher's current child is the view on screen, the one the text and colour checks
        // read.
        return (TextView) ((TextSwitcher) a.findViewById(R.id.textswitch)).getCurrentView();
    }

    /** Runs click, which must show a new colour picker dialog; returns its picker, 120 px wide. */
    private static ColorPicker open(Runnable click) {
        Dialog before = ShadowDialog.getLatestDialog();
        click.run();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // assertNotSame stops a click that showed nothing from passing by finding an earlier
        // dialog.
        assertNotSame(before, d);
        assertTrue(d instanceof ColorPickerDialog && d.isShowing());
        ColorPicker picker = d.findViewById(R.id.colorpicker);
        // Without layout the width is 0 and ColorPicker ignores touches; at 120 px, x 60 is the
        // midpoint of the path.
        picker.layout(0, 0, 120, 40);
        return picker;
    }

    private static void touch(ColorPicker picker, float x) {
        // The picker reads only x, so a single down event is enough, and its true return confirms
        // the touch was consumed.
        assertTrue(picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0)));
    }

    private static float brightness(Activity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    /** Presses back; returns the alert dialog it showed, or null when it showed none. */
    private static AlertDialog back(Activity a) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing the latest alert before and after tells a new prompt from one left by an
        // earlier step.
        return after == before ? null : after;
    }

    /** Installs a market app that can open this app's page. */
    private static void addMarket(Context c) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "com.android.vending.Market";
        // isDefault lets the entry count under the MATCH_DEFAULT_ONLY query MarketUtils makes.
        info.isDefault = true;
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName())), info);
    }

    private static SharedPreferences rating(Context c) {
        // The rating state lives in the RATING_PREF file, separate from the activity's own
        // preferences.
        return c.getSharedPreferences("RATING_PREF", Context.MODE_PRIVATE);
    }

    private static void assertAboutADayFromNow(long before, SharedPreferences prefs) {
        long t = prefs.getLong("RATING_TIME", 0);
        // Bounds the stored time between the earliest possible click time plus a day and now plus
        // a day.
        assertTrue(t >= before + DAY && t <= System.currentTimeMillis() + DAY);
    }

    @Test
    public void textButtonEditsTheShownTextAndTheSlideLines() {
        FlashlightActivity a = start();
        effect(a, FlashlightActivity.EFFECT_TEXT);
        // In the text effect btn_text opens the single-line TextDialog; in the slide effect it
        // opens MultiTextDialog.
        a.findViewById(R.id.btn_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TextDialog && d.isShowing());
        ((EditText) d.findViewById(R.id.edittext)).setText("SOS");
        // The edit reaches the shown text at once, before OK.
        assertEquals("SOS", shown(a).getText().toString());
        float size = shown(a).getTextSize();
        d.findViewById(R.id.plus).performClick();
        assertTrue(shown(a).getTextSize() > size);
        d.findViewById(R.id.minus).performClick();
        // Plus then minus returns to the starting size within 0.01 px, so the two steps are equal
        // and opposite.
        assertEquals(size, shown(a).getTextSize(), 0.01f);
        d.findViewById(R.id.helpbutton).performClick();
        assertEquals(a.getString(R.string.help), shown(a).getText().toString());
        d.findViewById(R.id.okbutton).performClick();
        assertFalse(d.isShowing());

        FlashlightActivity b = start();
        effect(b, FlashlightActivity.EFFECT_SLIDE);
        b.findViewById(R.id.btn_text).performClick();
        Dialog m = ShadowDialog.getLatestDialog();
        assertTrue(m instanceof MultiTextDialog && m.isShowing());
        EditText line2 = m.findViewById(R.id.edittext2);
        // The second field starts from R.string.text2 and lands at index 1 of getTextLines,
        // matching LineChangeWatcher's one-based position 2.
        assertEquals(b.getString(R.string.text2), line2.getText().toString());
        line2.setText("Now");
        assertEquals("Now", FlashlightActivity.getTextLines(b)[1]);
        m.findViewById(R.id.okbutton).performClick();
        assertFalse(m.isShowing());
    }

    @Test
    public void colourPickerOpensFromButtonMenuAndIconTintsTheLightAndIsSaved() {
        ActivityController<FlashlightActivity> c = Robolectric.buildActivity(FlashlightActivity.class).setup();
        FlashlightActivity a = c.get();
        open(() -> a.findViewById(R.id.btn_color).performClick());
        open(() -> shadowOf(a).clickMenuItem(R.id.color));
        // Each of the three entry points must show a new picker; only the last one is touched, at
        // x 0, which picks the path's first colour, opaque red.
        touch(open(() -> a.findViewById(R.id.bottomright).performClick()), 0);
        TextSwitcher light = a.findViewById(R.id.textswitch);
        assertEquals(0xFFFF0000, ((ColorDrawable) light.getBackground()).getColor());
        // The icon is tinted by multiplying with the same colour as the light background.
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY),
                ((ImageView) a.findViewById(R.id.image)).getColorFilter());
        // pause triggers the save, after which KEY_COLOR holds the picked colour in the activity's
        // private preferences.
        c.pause();
        assertEquals(0xFFFF0000, a.getPreferences(0).getInt("KEY_COLOR", 0));
    }

    @Test
    public void brightnessPickerOpensFromButtonAndIconSetsTheWindowAndIsSaved() {
        ActivityController<FlashlightActivity> c = Robolectric.buildActivity(FlashlightActivity.class).setup();
        FlashlightActivity a = c.get();
        open(() -> a.findViewById(R.id.bottomleft).performClick());
        touch(open(() -> a.findViewById(R.id.btn_brightness).performClick()), 40); // 0xFF808080
        // x 40 of 120 yields the grey named beside it, whose channel value 128 is applied as
        // 128/255 window brightness and saved as KEY_BACKLIGHT on pause.
        assertEquals(128 / 255f, brightness(a), 1e-4f);
        c.pause();
        assertEquals(128, a.getPreferences(0).getInt("KEY_BACKLIGHT", 0));
    }

    @Test
    public void settingsOpenFromMenuAndLedIconAndItsCheckBoxKeepsTheLedOff() {
        FlashlightActivity a = start();
        shadowOf(a).clickMenuItem(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(Settings.isAutoOnEnabled(s));
        // Clicking the first list row toggles the auto-on box from its default true to false.
        s.getListView().performItemClick(null, 0, 0);
        assertFalse(Settings.isAutoOnEnabled(s));

        a.findViewById(R.id.btn_flash).performClick();
        // With auto-on off, the flash button switches to the camera effect but leaves btn_turnon
        // unselected.
        assertEquals(FlashlightActivity.EFFECT_CAMERA, FlashlightActivity.getEffectMode(a));
        assertFalse(a.findViewById(R.id.btn_turnon).isSelected());
        assertTrue(a.findViewById(R.id.bottomright).isShown());
        a.findViewById(R.id.bottomright).performClick();
        assertEquals(Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppAndItsButtonOpensTheCompanySiteWithoutMarket() {
        FlashlightActivity a = start();
        shadowOf(a).clickMenuItem(R.id.about);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(((ImageView) d.findViewById(R.id.app_icon)).getDrawable());
        assertEquals(a.getString(R.string.app_fullname), ((TextView) d.findViewById(R.id.app_name)).getText());
        assertEquals(a.getString(R.string.app_desc), ((TextView) d.findViewById(R.id.app_desc)).getText());
        assertEquals("Version 1.0\n\nCopyright Sylalor\nSylalor", ((TextView) d.findViewById(R.id.text)).getText());
        // Without a market app, the about button falls back to company_url with a from parameter
        // naming this package.
        d.findViewById(R.id.button).performClick();
        assertEquals(Uri.parse(a.getString(R.string.company_url) + "/?from=" + a.getPackageName()),
                shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void aboutButtonOpensTheMarketPageWhenAMarketIsInstalled() {
        FlashlightActivity a = start();
        addMarket(a);
        shadowOf(a).clickMenuItem(R.id.about);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // With a market app present, the same button opens R.string.market_url instead.
        assertEquals(Uri.parse(a.getString(R.string.market_url)), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void backLeavesAnEffectForTheLightOffThenShowsTheFinishViewAndFinishes() {
        FlashlightActivity a = start();
        effect(a, FlashlightActivity.EFFECT_STROBE);
        // The first back leaves the strobe for the screen effect with the light off, without
        // finishing or showing an alert.
        assertNull(back(a));
        assertEquals(FlashlightActivity.EFFECT_SCREEN, FlashlightActivity.getEffectMode(a));
        assertFalse(a.findViewById(R.id.btn_turnon).isSelected());
        assertFalse(a.isFinishing());
        assertNull(back(a));
        // The second back shows the finish view and finishes the activity, still with no alert.
        assertTrue(a.findViewById(R.id.finish).isShown());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerBlendsNeighbourColoursAndTheTextTakesThem() {
        FlashlightActivity a = start();
        effect(a, FlashlightActivity.EFFECT_TEXT);
        ColorPicker picker = open(() -> a.findViewById(R.id.btn_color).performClick());
        // With the picker 120 px wide, x 3.75 is t 0.03125; a quarter step into the first pair
        // means nine path colours, so position is 0.25 and green becomes round(255 × 0.25) = 64,
        // giving 0xFFFF4000.
        touch(picker, 3.75f); // a quarter from red to yellow
        assertEquals(0xFFFF4000, shown(a).getCurrentTextColor());
        // x 22.5 gives t 0.1875 and position 1.5, so f is 0.5 on the second pair and red becomes
        // round(127.5) = 128, giving 0xFF80FF00.
        touch(picker, 22.5f); // halfway from yellow to green
        assertEquals(0xFF80FF00, shown(a).getCurrentTextColor());
    }

    @Test
    public void brightnessPickerEndsClampToDimmestAndFull() {
        FlashlightActivity a = start();
        ColorPicker picker = open(() -> a.findViewById(R.id.btn_brightness).performClick());
        // x −5 clamps to t 0 and black, whose zero brightness is raised to the 0.1 floor the
        // assertion expects.
        touch(picker, -5); // black, floored to 0.1
        assertEquals(0.1f, brightness(a), 1e-6f);
        // x 120 clamps to t 1, where the capped index keeps the last pair with f 1, and the window
        // reaches full brightness.
        touch(picker, 120);
        assertEquals(1f, brightness(a), 1e-6f);
    }

    @Test
    public void firstBackOnlyRecordsInstallTimeAndNoPromptWithinADay() {
        FlashlightActivity a = start();
        addMarket(a);
        long before = System.currentTimeMillis();
        // The first back, with no install time stored, records the current time as INSTALL_TIME
        // and finishes without a prompt.
        assertNull(back(a));
        long install = rating(a).getLong("INSTALL_TIME", 0);
        assertTrue(install >= before && install <= System.currentTimeMillis());
        assertTrue(a.isFinishing());

        // An install time a minute short of a day old is still too recent, so the next back shows
        // no prompt.
        rating(a).edit().putLong("INSTALL_TIME", System.currentTimeMillis() - DAY + 60000).commit();
        FlashlightActivity b = start();
        assertNull(back(b));
        assertTrue(b.isFinishing());
    }

    @Test
    public void ratingYesStoresOneOpensTheMarketAndNeverAsksAgain() {
        FlashlightActivity a = start();
        addMarket(a);
        // An install time a day and a second old makes the next back show the rating prompt.
        rating(a).edit().putLong("INSTALL_TIME", System.currentTimeMillis() - DAY - 1000).commit();
        AlertDialog prompt = back(a);
        assertNotNull(prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Yes stores 1, opens the market page and finishes; a fresh activity's back then shows no
        // prompt.
        assertEquals(1L, rating(a).getLong("RATING_TIME", 0));
        assertEquals(Uri.parse(a.getString(R.string.market_url)), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(a.isFinishing());
        assertNull(back(start()));
    }

    @Test
    public void ratingNoAndCancelPostponeTheNextPromptByADay() {
        FlashlightActivity a = start();
        addMarket(a);
        rating(a).edit().putLong("INSTALL_TIME", System.currentTimeMillis() - DAY - 1000).commit();
        long before = System.currentTimeMillis();
        back(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertAboutADayFromNow(before, rating(a));
        assertTrue(a.isFinishing());
        // While the stored time lies a day ahead, a fresh activity's back shows no prompt.
        assertNull(back(start()));

        // Removing RATING_TIME makes the prompt due again, as INSTALL_TIME is still over a day
        // old, so cancel can be checked the same way.
        rating(a).edit().remove("RATING_TIME").commit();
        FlashlightActivity b = start();
        before = System.currentTimeMillis();
        // cancel goes through the dialog's cancel listener, which must store the same one-day
        // delay as No.
        back(b).cancel();
        idle();
        assertAboutADayFromNow(before, rating(b));
        assertTrue(b.isFinishing());
    }
}
