/*
 * Runs a full-screen light with many effects: the screen as a colored lamp, the camera flash
 * through a CameraFlashController, and animated modes that draw text, strobes or bitmaps into one
 * shared canvas. setEffectMode is the hub: it tears down the last effect with stopEffects, then
 * sets views, orientation and ads for the new one. It lays out the control panel with
 * applyPanelState and, for animated modes, runs animationTask. That task and the listener objects
 * built with this activity can reach its private state through the public static accessors.
 * Settings load in onCreate and save in onPause, every onResume returns to a base light, and the
 * lifecycle callbacks feed an app-wide usage tracker's session queue.
 */
package com.sylalor.hd.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import com.looku.flashlightndgo.R;

import unnamed.AppTracker;
import unnamed.SessionStartTask;
import unnamed.SessionStopTask;
import unnamed.TrackerThread;
import unnamed.SirenListener;
import unnamed.CameraListener;
import unnamed.CameraFlashController;
import unnamed.EffectDialog;
import unnamed.TextDialog;
import unnamed.MultiTextDialog;
import unnamed.ScreenFrameTask;
import unnamed.AdClickListener;
import unnamed.SirenToggleListener;
import unnamed.TurnOnClickListener;
import unnamed.FlashClickListener;
import unnamed.OptionClickListener;
import unnamed.TextSwitcherFactory;
import unnamed.ColorClickListener;
import unnamed.BrightnessClickListener;
import unnamed.EffectClickListener;
import unnamed.TextClickListener;
import unnamed.FlashlightRunnable;
import unnamed.AnimationEndListener;
import unnamed.ColorSelectListener;
import unnamed.RedChannelListener;
import unnamed.FinishRunnable;
import unnamed.GestureListener;
import unnamed.ActivityBinder;
import unnamed.ActivityRef;
import unnamed.HideViewsRunnable;
import unnamed.BrightnessSeekListener;
import unnamed.SettingsClickListener;
import unnamed.ToggleClickListener;
import unnamed.AdAvailability;
import unnamed.AboutDialog;
import unnamed.ColorPickerDialog;
import unnamed.RatingYesListener;
import unnamed.RatingNoListener;
import unnamed.RatingCancelListener;

/**
 * All state lives in instance fields shared by the draw methods, the panel logic and the helper
 * objects built in the field initializers below.
 */
public class FlashlightActivity extends Activity {
    /**
     * Panel states kept in panelState and set by applyPanelState; UNKNOWN is what hideControls
     * resets to, and passing it to applyPanelState changes no menu visibility.
     */
    private static final int HIDE_PANEL_UNKNOWN = 0;
    public static final int HIDE_PANEL_FALSE = 1;
    private static final int HIDE_PANEL_TRUE = 2;
    private static final int HIDE_PANEL_TEXT = 3;

    /**
     * Alpha levels out of 255 used while the screen light is on, so the controls fade behind the
     * light: 0x25 is 37, 0x75 is 117, 0xC0 is 192 and 0x24 is 36. turnLightOffLocal restores all
     * of them to 255.
     */
    private static int dimAlphaFlash = 0x25;
    private static int dimAlphaOption = 0x75;
    private static int dimAlphaToggle = 0xC0;
    private static int dimAlphaSide = 0x24;

    /**
     * Timing and step tables of 15 entries each, read only through the static getters below, so
     * any index into them must stay in 0..14. strobeSpeed, default 5 and saved as KEY_STROBESPEED,
     * is what the speed seek bar shows.
     */
    private static int[] scrollDelays = { 140, 120, 100, 80, 60, 40, 40, 30, 30, 30, 30, 30, 30, 30, 30, };
    private static int[] stepSizes = { 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12, };
    private static int[] delayTable = { 1500, 1200, 1100, 1000, 800, 700, 600, 500, 400, 300, 200, 150, 120, 100, 60, };
    private static int[] speedValues = { 2, 4, 6, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50, 60, 70 };
    /**
     * Six opaque ARGB colors, exposed through getColorPalette.
     */
    private static int[] colorPalette = { 0xFFFF0000, 0xFFFFA500, 0xFFFFFF00, 0xFF008000, 0xFF0000FF, 0xFF800080 };
    private String brightnessModeSetting = "screen_brightness_mode";
    private int defaultMode = -100;
    private int brightnessModeValue = 0;
    int counter = 0;
    /**
     * The four lines of the slide text effect, edited in MultiTextDialog and through setTextLine;
     * onCreate loads them from KEY_TEXT1..KEY_TEXT4 and onPause saves them back.
     */
    private String[] textLines = new String[4];
    private int textColor;
    private String displayText;
    /**
     * TextViews that setTextColor, setTextSize and setScrolling update together; initViews empties
     * it whenever the layout is rebuilt.
     */
    private ArrayList textViews = new ArrayList();
    /**
     * Current effect, one of the EFFECT_ constants; setEffectMode never stores EFFECT_OFF here but
     * resolves it to EFFECT_SCREEN or EFFECT_CAMERA first.
     */
    private int effectMode;
    private TextSwitcher textSwitcher;
    private ImageView screenImage;
    private ToggleButton sirenToggle;
    private ImageButton flashButton;
    private ImageButton optionButton;
    /**
     * True when the camera flash, not the screen, is the base light; setFlashOn changes it
     * together with the view visibilities, and onPause saves it as KEY_CAMERA.
     */
    private boolean flashOn;
    private View leftPanel;
    private View rightPanel;
    private SeekBar speedSeekBar;
    private View optionContainer;
    private int strobeSpeed = 5;
    private int animPhase;
    private Handler handler = new Handler();
    private int animCounter;
    private int scrollPosition;
    private boolean animating;
    private Random random = new Random();
    /**
     * One of the HIDE_PANEL_ values; starts at UNKNOWN and returns to it in hideControls.
     */
    private int panelState = HIDE_PANEL_UNKNOWN;
    /**
     * Kept across configuration changes; onConfigurationChanged reattaches it to the rebuilt
     * tempFrame view.
     */
    private CameraFlashController cameraEffect;
    /**
     * Whether a camera flash exists, from the first-launch probe or the KEY_CAMERA_AVAILABLE
     * preference; it decides whether the effect list offers camera mode and whether stopEffects
     * stops the controller.
     */
    private boolean hasCamera = false;
    /**
     * Whether the current base light is lit; toggleLight picks turnLightOnLocal or
     * turnLightOffLocal by this flag.
     */
    private boolean lightOn = true;
    private boolean animationDone;
    /**
     * When true, screen or camera mode comes up lit. onCreate and selectEffect set it, leaving an
     * effect with Back clears it, and in camera mode setEffectMode replaces it with the Settings
     * auto-on choice.
     */
    private boolean autoFlash;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
    private FrameLayout tempFrame;
    private GestureDetector gestureDetector;
    /**
     * Set when Back goes down here, so onKeyUp only acts on a press that started in this activity.
     */
    private boolean backPressed = false;
    private TextView countdownView;
    private ImageButton turnOnButton;
    private ImageView bottomRight;
    private ImageView bottomLeft;
    private View noteAds;
    private boolean notepadInstalled;
    private String adConfig;
    private View adView;
    private RelativeLayout adTop;
    private RelativeLayout adBottom;
    private View sirenContainer;
    private View effectOptions;
    private MediaPlayer sirenPlayer;
    /**
     * Siren sound on or off, saved as KEY_SOUND; setSoundEnabled applies it as volume rather than
     * stopping playback.
     */
    private boolean soundEnabled;
    private int lastEffect = defaultMode;
    /**
     * 1 or 2, set once by initCanvas from the display size; it picks the canvas size and whether
     * the frame effects scale their coordinates by 1.5.
     */
    private int densityTier;
    /**
     * Per-strand reduction of the spiral's growth factor in drawSpiral; slightly smaller on the
     * larger canvas.
     */
    private float spiralStep;
    /**
     * Stroke width multiplier for drawSpiral: 1.3 on the larger canvas, 1 on the smaller.
     */
    private float strokeScale;
    private View adProgress1;
    private View adProgress2;
    private RelativeLayout metapsContainer;
    /**
     * 1 by default, 2 when no camera flash was found; read through getCameraStatus.
     */
    private int cameraStatus = 1;
    /**
     * Screen brightness 0..255, saved as KEY_BACKLIGHT and applied by setBacklight.
     */
    private int backlightLevel;
    /**
     * Density given to the shared canvas and to decoded effect bitmaps: 240 for the larger canvas,
     * 160 for the smaller. Their ratio, 240 / 160, is the 1.5 factor the frame effects apply to
     * their coordinates.
     */
    private int targetDensity;

    SirenListener sirenListener = new ActivityBinder(this);
    /**
     * frameTask and animationTask are the two periodic jobs: scheduleFrame posts frameTask,
     * setEffectMode runs animationTask once, and stopEffects removes pending animationTask posts.
     */
    Runnable frameTask = new ScreenFrameTask(this);
    public Runnable animationTask = new FlashlightRunnable(this);
    /**
     * Up to ten sprite bitmaps and their positions for the frame effects; drawLoveFrame uses two
     * bitmaps and four positions, drawHeartFrame seven of each. stopEffects recycles and clears
     * every slot.
     */
    Bitmap[] frameBitmaps = new Bitmap[10];
    /**
     * Background of the candle, love or heart effect. The three share this one field, so the null
     * check in each draw method is what triggers loading; stopEffects must clear it between
     * effects, or the next effect would draw the previous image.
     */
    Bitmap backgroundBitmap;
    CameraListener cameraListener = new ActivityRef(this);
    /**
     * Single canvas bitmap that every drawn effect paints into and returns; initCanvas makes it
     * once, each frame redraws it in place, and only onDestroy recycles it.
     */
    Bitmap canvasBitmap;
    /**
     * Base text sizes by text length, set in onCreate; computeTextSize adds the user step to one
     * of them.
     */
    int[] baseTextSizes;
    int[] frameX = new int[10];
    int[] frameY = new int[10];
    /**
     * User text size step, clamped to −15..15 by increaseTextSize and decreaseTextSize and saved
     * as KEY_TEXT_SIZE.
     */
    int textSize = 0;

    /**
     * Frames drawn since the effect started; setEffectMode resets it to 0 and each drawLoveFrame
     * or drawHeartFrame call adds one before placing sprites.
     */
    private int frameCount;
    private int frameDelay;
    private View colorButton;
    private int textOffset;

    TextDialog textDialog;
    MultiTextDialog multiTextDialog;
    EffectDialog effectDialog;

    /**
     * Shorter display side in dp divided by 320, set by updateScreenScale; drawn bitmaps are
     * scaled by it to fit the screen.
     */
    float screenScale;

    /**
     * Matrix that centers the canvas bitmap on the display and then scales it around the screen
     * center; built once in initCanvas together with screenCenterX and screenCenterY.
     */
    public Matrix imageMatrix;
    public int screenCenterX;
    public int screenCenterY;

    /**
     * Public static accessors such as this one give the listener and runnable classes built with
     * this activity access to its private fields and methods.
     */
    public static Random getRandom(FlashlightActivity activity) {
        return activity.random;
    }

    /**
     * Slide mode edits the four lines in one reusable MultiTextDialog; every other mode edits
     * displayText in a TextDialog. Each dialog is made once and refilled from current values only
     * while not showing, so a second call cannot overwrite text the user is typing.
     */
    private void showTextDialog() {

        if (effectMode == EFFECT_SLIDE) {

            if (multiTextDialog == null) {
                multiTextDialog = new MultiTextDialog(this, this, textLines[0], textLines[1], textLines[2],
                        textLines[3]);
            }
            if (!multiTextDialog.isShowing()) {
                multiTextDialog.setTexts(textLines[0], textLines[1], textLines[2], textLines[3]);

                multiTextDialog.show();
            }
        } else {
            if (textDialog == null) {
                textDialog = new TextDialog(this, this);
            }
            if (!textDialog.isShowing()) {
                textDialog.setInputText(displayText);
                textDialog.show();
            }
        }

    }

    public static float getImageScale(FlashlightActivity activity) {
        return activity.imageScale;
    }

    private void showColorPicker() {

        // Opens a picker seeded with the current text color; ColorSelectListener receives the
        // picked color.
        ColorPickerDialog dialog = new ColorPickerDialog(this, textColor);
        dialog.setColorPath(new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF,
                0xFFFF0000, 0xFFFFFFFF, 0xFFFFFFFF, });
        dialog.setColorChangeListener(new ColorSelectListener(this));
        dialog.show();
    }

    public static Bitmap getHeartBitmap(FlashlightActivity activity) {
        return activity.drawHeartFrame();
    }

    /**
     * Example: a 1080 × 1920 px screen at density 3 has a shorter side of 360 dp, so screenScale
     * is 360 / 320 = 1.125.
     */
    private void updateScreenScale() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // shorter side of the display in pixels
        int shorterSide;
        if (dm.widthPixels > dm.heightPixels) {
            shorterSide = dm.heightPixels;
        } else {
            shorterSide = dm.widthPixels;
        }
        float density = dm.density;
        screenScale = shorterSide / density / 320f;
    }

    public static Bitmap getLoveBitmap(FlashlightActivity activity) {
        return activity.drawLoveFrame();
    }

    /**
     * The body runs only while canvasBitmap is null, so canvas size, tier and matrix follow the
     * display met at first use. A longer side above 500 px picks the 1024-px canvas at density
     * 240: 480 × 800 gives tier 2, while 320 × 480 gives the 680-px canvas at 160.
     */
    private void initCanvas() {

        if (canvasBitmap == null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // longer side of the display in pixels
            int longerSide;
            if (dm.widthPixels > dm.heightPixels) {
                longerSide = dm.widthPixels;
            } else {
                longerSide = dm.heightPixels;
            }
            updateScreenScale();
            if (longerSide > 500) {
                densityTier = 2;
                canvasBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565);
                spiralStep = 0.00066f;
                strokeScale = 1.3f;
                targetDensity = 240;
            } else {
                densityTier = 1;
                canvasBitmap = Bitmap.createBitmap(680, 680, Bitmap.Config.RGB_565);
                spiralStep = 0.0007f;
                strokeScale = 1f;
                targetDensity = 160;
            }
            canvasBitmap.setDensity(targetDensity);
            // Translating first and then scaling about the screen center keeps the centered image
            // centered as it grows or shrinks.
            imageMatrix = new Matrix();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            imageMatrix.postTranslate((wm.getDefaultDisplay().getWidth() - canvasBitmap
                    .getScaledHeight(getResources().getDisplayMetrics())) / 2,
                    (wm.getDefaultDisplay().getHeight() - canvasBitmap.getScaledHeight(getResources()
                            .getDisplayMetrics())) / 2);
            screenCenterX = wm.getDefaultDisplay().getWidth() / 2;
            screenCenterY = wm.getDefaultDisplay().getHeight() / 2;

            imageMatrix.postScale(screenScale, screenScale, screenCenterX, screenCenterY);
        }
    }

    public static void turnLightOff(FlashlightActivity activity) {
        activity.turnLightOffLocal();
    }

    public static void turnLightOn(FlashlightActivity activity) {
        activity.turnLightOnLocal();
    }

    public static int getPanelState(FlashlightActivity activity) {
        return activity.panelState;
    }

    /**
     * Draws the full candle image, then clips to its top region (480 × 405 on tier 2, 320 × 270 on
     * tier 1) and draws it again stretched vertically by scale about that region's bottom edge.
     * With scale 1.2 on tier 1, a point at y 170 moves to 270 − 100 × 1.2 = 150, so values above 1
     * lengthen the upper part upward.
     */
    private Bitmap drawCandle(float scale) {
        initCanvas();
        if (backgroundBitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inTargetDensity = targetDensity;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.candle_lite, opts);
        }

        float width = canvasBitmap.getWidth();
        float height = canvasBitmap.getHeight();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.setDensity(canvasBitmap.getDensity());
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawColor(Color.BLACK);
        Matrix matrix = new Matrix();

        canvas.drawBitmap(backgroundBitmap, matrix, null);

        Matrix light = new Matrix();
        float density = getResources().getDisplayMetrics().density;
        if (densityTier == 2) {
            light.setScale(1f, scale, 0f, 405f);
            canvas.clipRect(0.0f, 0.0f, 480f, 405f);
        } else {
            light.setScale(1f, scale, 0f, 270f);
            canvas.clipRect(0.0f, 0.0f, 320f, 270f);
        }
        canvas.drawBitmap(backgroundBitmap, light, null);
        return canvasBitmap;
    }

    public static View getAdProgress1(FlashlightActivity activity) {
        return activity.adProgress1;
    }

    public static void placeholder() {
    }

    private float imageScale;

    public static void setImageScale(FlashlightActivity activity, float imageScale) {
        activity.imageScale = imageScale;
    }

    public static void setFrameDelay(FlashlightActivity activity, int frameDelay) {
        activity.frameDelay = frameDelay;
    }

    public static void setDisplayText(FlashlightActivity activity, String text) {
        activity.showText(text);
    }

    public static void setAnimating(FlashlightActivity activity, boolean animating) {
        activity.animating = animating;
    }

    /**
     * Each row is a map with the icon resource under "icon" and the EFFECT_ constant under
     * "effect"; the adapter binds only the icon, and the effect value stays in the map for code
     * that reads the row.
     */
    private static void addEffectItem(ArrayList items, int icon, int effect) {

        HashMap map = new HashMap();

        map.put("icon", Integer.valueOf(icon));
        map.put("effect", Integer.valueOf(effect));
        items.add(map);
    }

    /**
     * Mutes by setting volume to 0 rather than pausing, so the looping siren keeps running; with
     * no player the flag is only stored, and setEffectMode applies it to the next player it
     * creates.
     */
    private void setSoundEnabled(boolean enable) {

        soundEnabled = enable;
        if (sirenPlayer != null) {
            if (enable) {
                sirenPlayer.setVolume(1.0f, 1.0f);
            } else {
                sirenPlayer.setVolume(0, 0);
            }
        }
    }

    public static Bitmap getCandleBitmap(FlashlightActivity activity, float scale) {
        return activity.drawCandle(scale);
    }

    public static View getAdProgress2(FlashlightActivity activity) {
        return activity.adProgress2;
    }

    public static void setAnimCounter(FlashlightActivity activity, int animCounter) {
        activity.animCounter = animCounter;
    }

    public static void applySoundEnabled(FlashlightActivity activity, boolean b) {
        activity.setSoundEnabled(b);
    }

    /**
     * Scroll mode turns on horizontal scrolling and sizes as for length 0, which picks the largest
     * base size; other modes size by the real length, so a 10-character text uses
     * baseTextSizes[2].
     */
    private void showText(String text) {
        textOffset = 0;
        textSwitcher.setText(text);
        if (effectMode == EFFECT_SCROLL) {
            setScrolling(true);
            setTextSize(computeTextSize(0));
        } else {
            setScrolling(false);
            setTextSize(computeTextSize(text.length()));
        }
    }

    /**
     * Switches the base light between camera flash (true) and screen (false). The flash side shows
     * the image with the flash-on picture; the screen side hides both the image and turnOnButton,
     * and setEffectMode shows them again afterwards for screen mode.
     */
    private void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
        if (this.flashOn) {
            turnOnButton.setVisibility(View.VISIBLE);
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setImageResource(R.drawable.bg_flash_on);
        } else {
            turnOnButton.setVisibility(View.INVISIBLE);
            screenImage.setVisibility(View.INVISIBLE);
        }
    }

    public static int[] getDelayTable() {
        return delayTable;
    }

    public static void openColorPicker(FlashlightActivity activity) {
        activity.showColorPicker();
    }

    public static void applyTextColor(FlashlightActivity activity, int color) {
        activity.setTextColor(color);
    }

    public static void applyFlashOn(FlashlightActivity activity, boolean b) {
        activity.setFlashOn(b);
    }

    private void setScrolling(boolean scrolling) {
        for (TextView view : (ArrayList<TextView>) textViews) {
            view.setHorizontallyScrolling(scrolling);
        }
    }

    public static int[] getColorPalette() {
        return colorPalette;
    }

    /**
     * Opens the picker seeded with a gray whose three channels all equal backlightLevel, so 128
     * gives 0xFF808080; RedChannelListener receives the picked color.
     */
    public static void openBrightnessPicker(FlashlightActivity activity) {
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.argb(0xFF, activity.backlightLevel,
                activity.backlightLevel, activity.backlightLevel));
        dialog.setColorPath(new int[] { 0xFF000000, 0xFF404040, 0xFF808080, 0xFFC0C0C0, 0xFFE0E0E0, 0xFFFFFFFF,
                0xFFFFFFFF, });
        dialog.setColorChangeListener(new RedChannelListener(activity));
        dialog.show();
    }

    public static void setTextOffset(FlashlightActivity activity, int textOffset) {
        activity.textOffset = textOffset;
    }

    public static int[] getScrollDelays() {
        return scrollDelays;
    }

    /**
     * Routes a color to whatever shows it in the current effect: a lit screen and the drawn
     * effects tint the button and image by multiply and paint the text switcher background; text
     * effects recolor the text; camera mode and the unlit screen clear the tint. Siren, emergency,
     * candle, heart and frame fall to the default and change nothing.
     */
    public final void applyColor(int color) {
        switch (effectMode) {
        case EFFECT_SCREEN:
            if (!lightOn) {
                turnOnButton.setColorFilter(null);
                screenImage.setColorFilter(null);
                break;
            }
            // falls through while the light is on
        case EFFECT_OFF:
        case EFFECT_STROBE:
        case EFFECT_RAINBOW:
        case EFFECT_SPIRAL:
        case EFFECT_DISCO:
            turnOnButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            screenImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            textSwitcher.setBackgroundColor(color);
            break;
        case EFFECT_BLINK:
        case EFFECT_SCROLL:
        case EFFECT_SLIDE:
        case EFFECT_TEXT:
            setTextColor(color);
            break;
        case EFFECT_CAMERA:
            turnOnButton.setColorFilter(null);
            screenImage.setColorFilter(null);
            break;
        default:
            break;
        }
    }

    public static int[] getStepSizes() {
        return stepSizes;
    }

    public static int getCameraStatus(FlashlightActivity activity) {
        return activity.cameraStatus;
    }

    public static void setAnimPhase(FlashlightActivity activity, int animPhase) {
        activity.animPhase = animPhase;
    }

    private void setTextColor(int color) {

        for (TextView view : (ArrayList<TextView>) textViews) {
            view.setTextColor(color);
        }
    }

    public static int[] getSpeedValues() {
        return speedValues;
    }

    private void setTextSize(int size) {

        for (TextView view : (ArrayList<TextView>) textViews) {
            view.setTextSize(size);
        }
    }

    public static boolean isFlashOn(FlashlightActivity activity) {
        return activity.flashOn;
    }

    public static void setScrollPosition(FlashlightActivity activity, int scrollPosition) {
        activity.scrollPosition = scrollPosition;
    }

    /**
     * Returns a text size. The base comes from baseTextSizes, chosen by text length. A step per
     * textSize unit is added, and the step grows with the screen's shorter side in dp. Example: on
     * a 360-dp screen, a 5-character text with textSize 2 gives 135 + 12 × 2 = 159.
     */
    private int computeTextSize(int length) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int smallScreen = Math.min((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        int sizeDp = 12;

        // Step per textSize unit, chosen by the shorter side in dp; a 600-dp tablet falls in the
        // third band, so textSize 15 adds 30 × 15 = 450 to the base.
        if (smallScreen < 400) {
            sizeDp = 12;
        } else if (smallScreen < 600) {
            sizeDp = 20;
        } else if (smallScreen < 720) {
            sizeDp = 30;
        } else {
            sizeDp = 40;
        }

        // Length bands 0–2, 3–4, 5–14 and 15 or more pick baseTextSizes[0] to [3]; longer texts
        // get smaller bases so they fit.
        if (length < 3) {
            return baseTextSizes[0] + sizeDp * textSize;
        } else if (length < 5) {
            return baseTextSizes[1] + sizeDp * textSize;
        } else if (length < 15) {
            return baseTextSizes[2] + sizeDp * textSize;
        } else {
            return baseTextSizes[3] + sizeDp * textSize;
        }
    }

    public static void enableAutoFlash(FlashlightActivity activity) {
        activity.autoFlash = true;
    }

    public static void setStrobeSpeed(FlashlightActivity activity, int strobeSpeed) {
        activity.strobeSpeed = strobeSpeed;
    }

    /**
     * Stores the raw 0..255 level, then sets only this window's brightness as a fraction: 20 gives
     * 0.078, raised to the 0.1 floor so the screen never goes fully dark; 128 gives about 0.50;
     * anything above 0.95, such as 250 (0.98), snaps to 1. The system-wide brightness setting is
     * not touched.
     */
    private void setBacklight(int level) {

        backlightLevel = level;
        float percent = backlightLevel * 1f / 255;
        if (percent < 0.1f) {
            percent = 0.1f;
        }
        if (percent > 0.95f) {
            percent = 1f;
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = percent;
        getWindow().setAttributes(lp);
    }

    public static void openEffectDialog(FlashlightActivity activity) {
        activity.showEffectDialog();
    }

    public static void applyBacklight(FlashlightActivity activity, int level) {
        activity.setBacklight(level);
    }

    public static ArrayList getTextViews(FlashlightActivity activity) {
        return activity.textViews;
    }

    public static void openTextDialog(FlashlightActivity activity) {
        activity.showTextDialog();
    }

    public static int getFrameDelay(FlashlightActivity activity) {
        return activity.frameDelay;
    }

    public static TextView getCountdownView(FlashlightActivity activity) {
        return activity.countdownView;
    }

    public static Handler getHandler(FlashlightActivity activity) {
        return activity.handler;
    }

    public static int getEffectMode(FlashlightActivity activity) {
        return activity.effectMode;
    }

    /**
     * Draws 30 curved strands into the shared canvas. Each strand adds 18 quadratic segments,
     * mapping the current point through a −10° rotation and a scale about the center, so one
     * strand sweeps 180°. The point is never reset, so each strand starts where the last ended; it
     * starts 2 px below center because the center itself would never move under the map.
     */
    private Bitmap drawSpiral() {
        initCanvas();
        float width = canvasBitmap.getWidth();
        float height = canvasBitmap.getHeight();
        int steps = 30;
        float[] src = { width / 2, height / 2 + 2 };
        Paint paint = new Paint();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawColor(Color.BLACK);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1f);
        Matrix matrix = new Matrix();
        matrix.setRotate(-10, width / 2, height / 2);
        for (int i = 0; i < steps; i++) {
            Path path = new Path();
            path.moveTo(src[0], src[1]);
            // Growth per step for strand i; on tier 2, i = 0 gives 1.02 and i = 29 gives 1.02 −
            // 0.01914 = 1.00086, so later strands spread out more slowly while their stroke width
            // rises from 2 to 31 times strokeScale.
            float scale = 1.02f - i * spiralStep;
            matrix.reset();
            matrix.setRotate(-10, width / 2, height / 2);
            matrix.postScale(scale, scale, width / 2, height / 2);

            paint.setStrokeWidth(strokeScale * (i + 2));
            for (int j = 0; j < 18; j++) {
                float preX = src[0];
                float preY = src[1];
                matrix.mapPoints(src);
                path.quadTo(preX, preY, src[0], src[1]);
            }
            canvas.drawPath(path, paint);
        }

        return canvasBitmap;

    }

    public static int getStrobeSpeed(FlashlightActivity activity) {
        return activity.strobeSpeed;
    }

    /**
     * Paints 36 pie wedges of 10° each, alternating two radial gradients centered on the canvas,
     * then draws the ball image at its scaled size in the center. The ball is decoded from
     * resources on every call.
     */
    private Bitmap drawDisco() {

        initCanvas();
        float width = canvasBitmap.getWidth();
        float height = canvasBitmap.getHeight();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawColor(Color.BLACK);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        for (int i = 0; i < 36; i++) {
            if ((i % 2) == 0) {
                paint.setShader(new RadialGradient(width / 2, height / 2, width / 2, 0xFFFFFFFF, 0xFF444444,
                        Shader.TileMode.CLAMP));
            } else {
                paint.setShader(new RadialGradient(width / 2, height / 2, width / 2, 0xFF888888, 0xFF000000,
                        Shader.TileMode.CLAMP));
            }
            canvas.drawArc(new RectF(0, 0, width, height), i * 10, 10, true, paint);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inTargetDensity = targetDensity;
        Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.discoball, opts);
        canvas.drawBitmap(ball, new Rect(0, 0, ball.getScaledWidth(canvas), ball.getScaledHeight(canvas)),
                new RectF(width / 2 - ball.getScaledWidth(canvas) / 2, height / 2 - ball.getScaledHeight(canvas) / 2,
                        width / 2 + ball.getScaledWidth(canvas) / 2, height / 2 + ball.getScaledHeight(canvas) / 2),
                null);
        return canvasBitmap;
    }

    public static int getAnimCounter(FlashlightActivity activity) {
        return activity.animCounter;
    }

    /**
     * Loads the background and two sprites once per effect start; per frame it draws the
     * background, the centered text sprite and one heart sprite at three positions moving upward.
     * Positions are given for the 320-unit tier-1 canvas and multiplied by 1.5 on tier 2.
     */
    private Bitmap drawLoveFrame() {
        initCanvas();

        if (backgroundBitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inTargetDensity = targetDensity;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_bg, opts);
            frameBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.love_text_1, opts);
            frameBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.love_poong_1, opts);
        }

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        float width = canvasBitmap.getWidth();
        float height = canvasBitmap.getHeight();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.setDensity(canvasBitmap.getDensity());
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawColor(Color.BLACK);

        Matrix matrix = new Matrix();

        canvas.drawBitmap(backgroundBitmap, matrix, null);
        frameCount++;

        if (densityTier == 2) {
            frameX[0] = (480 - frameBitmaps[0].getScaledWidth(canvasBitmap.getDensity())) / 2;
            // Vertical centering uses the screen height in canvas units: height in dp divided by
            // screenScale, times 1.5 on tier 2. Example: 720 × 1280 px at density 2 gives 640 dp,
            // scale 1.125, about 568 units and 853 on tier 2; the sprite's top goes at half of
            // what is left after its height.
            frameY[0] = ((int) (screenHeight / getResources().getDisplayMetrics().density / this.screenScale * 1.5f) - frameBitmaps[0]
                    .getScaledHeight(canvasBitmap.getDensity())) / 2;
        } else {
            frameX[0] = (320 - frameBitmaps[0].getScaledWidth(canvasBitmap.getDensity())) / 2;
            frameY[0] = ((int) (screenHeight / getResources().getDisplayMetrics().density / this.screenScale) - frameBitmaps[0]
                    .getScaledHeight(canvasBitmap.getDensity())) / 2;
        }
        frameX[1] = 166;
        frameY[1] = 32;

        frameX[2] = -40;
        frameY[2] = 100;

        frameX[3] = 214;
        frameY[3] = 368;
        int spriteHeight = frameBitmaps[1].getScaledHeight(canvasBitmap.getDensity());
        // One full trip of a sprite, from the bottom edge of the canvas to fully above the top.
        int spriteTrip = ((int) height + spriteHeight);
        if (densityTier == 2) {
            frameX[1] *= 1.5f;
            frameY[1] *= 1.5f;

            frameX[2] *= 1.5f;
            frameY[2] *= 1.5f;

            frameX[3] *= 1.5f;
            frameY[3] *= 1.5f;
        }
        // Wrapping keeps frameCount in 0..spriteTrip−1.
        frameCount = frameCount % spriteTrip;
        // Sprites rise by one unit per frame, the second at double speed, and a sprite fully above
        // the top moves down by one trip. Example on tier 1 with a 60-unit sprite and a 680
        // canvas, trip 740: at frame 300 the first sprite's y is 32 − 300 = −268, drawn at −268 +
        // 740 = 472.
        frameY[1] -= frameCount;
        frameY[2] -= frameCount * 2;
        frameY[3] -= frameCount;

        if (frameY[1] < -spriteHeight) {
            frameY[1] += spriteTrip;
        }
        if (frameY[2] < -spriteHeight) {
            frameY[2] += spriteTrip;
        }
        if (frameY[3] < -spriteHeight) {
            frameY[3] += spriteTrip;
        }
        canvas.drawBitmap(frameBitmaps[0], frameX[0], frameY[0], null);
        if (frameCount % 50 < 25) {
            canvas.drawBitmap(frameBitmaps[0], frameX[0], frameY[0], null);
        }
        canvas.drawBitmap(frameBitmaps[1], frameX[1], frameY[1], null);
        canvas.drawBitmap(frameBitmaps[1], frameX[2], frameY[2], null);
        canvas.drawBitmap(frameBitmaps[1], frameX[3], frameY[3], null);
        return canvasBitmap;
    }

    public static int getTextColor(FlashlightActivity activity) {
        return activity.textColor;
    }

    /**
     * Loads the background and seven sprites once per effect start. Per frame, sprites 0–2 drift
     * down at one or two units per frame and wrap, while sprites 3–6 keep fixed positions; the
     * draw order puts 4 and 6 at the back, then 0, 2, 3 and 5, with 1 on top.
     */
    private Bitmap drawHeartFrame() {
        initCanvas();

        if (backgroundBitmap == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = true;
            opts.inTargetDensity = targetDensity;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_bg, opts);
            frameBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_1, opts);
            frameBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_2, opts);
            frameBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_3, opts);
            frameBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_1, opts);
            frameBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_2, opts);
            frameBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_3, opts);
            frameBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_4, opts);
        }

        float width = canvasBitmap.getWidth();
        float height = canvasBitmap.getHeight();

        Canvas canvas = new Canvas(canvasBitmap);
        canvas.clipRect(0.0f, 0.0f, width, height);
        canvas.drawColor(Color.BLACK);

        Matrix matrix = new Matrix();

        canvas.drawBitmap(backgroundBitmap, matrix, null);
        frameCount++;

        frameX[0] = 183;
        frameY[0] = 382;

        frameX[1] = 200;
        frameY[1] = 86;

        frameX[2] = 17;
        frameY[2] = 44;

        frameX[3] = -40;
        frameY[3] = 315;

        frameX[4] = -40;
        frameY[4] = 138;

        frameX[5] = 135;
        frameY[5] = -40;

        frameX[6] = 193;
        frameY[6] = 135;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Unlike drawLoveFrame, the trip here is measured in screen pixels rather than canvas
        // units.
        int bubbleHeight = frameBitmaps[0].getScaledHeight(getResources().getDisplayMetrics());
        int bubbleTrip = (screenHeight + bubbleHeight);
        if (densityTier == 2) {
            frameX[0] *= 1.5f;
            frameY[0] *= 1.5f;

            frameX[1] *= 1.5f;
            frameY[1] *= 1.5f;

            frameX[2] *= 1.5f;
            frameY[2] *= 1.5f;

            frameX[3] *= 1.5f;
            frameY[3] *= 1.5f;

            frameX[4] *= 1.5f;
            frameY[4] *= 1.5f;

            frameX[5] *= 1.5f;
            frameY[5] *= 1.5f;

            frameX[6] *= 1.5f;
            frameY[6] *= 1.5f;
        }
        frameY[0] += frameCount;
        frameY[1] += frameCount * 2;
        frameY[2] += frameCount;

        // Bubbles move down and wrap. y stays in −bubbleHeight..screenHeight−1, so each bubble
        // enters fully hidden above the top. Example: a 1280-px screen and a 100-px bubble give a
        // trip of 1380 and a range of −100..1279.
        frameY[0] = (frameY[0] % bubbleTrip) - bubbleHeight;
        frameY[1] = (frameY[1] % bubbleTrip) - bubbleHeight;
        frameY[2] = (frameY[2] % bubbleTrip) - bubbleHeight;

        canvas.drawBitmap(frameBitmaps[4], frameX[4], frameY[4], null);
        canvas.drawBitmap(frameBitmaps[6], frameX[6], frameY[6], null);

        canvas.drawBitmap(frameBitmaps[0], frameX[0], frameY[0], null);
        canvas.drawBitmap(frameBitmaps[2], frameX[2], frameY[2], null);
        canvas.drawBitmap(frameBitmaps[3], frameX[3], frameY[3], null);
        canvas.drawBitmap(frameBitmaps[5], frameX[5], frameY[5], null);

        canvas.drawBitmap(frameBitmaps[1], frameX[1], frameY[1], null);
        return canvasBitmap;
    }

    public static TextSwitcher getTextSwitcher(FlashlightActivity activity) {
        return activity.textSwitcher;
    }

    public static final String NOTEPAD_PACKAGE = "com.sylalor.dictapps.notepad.color.note";

    /**
     * getPackageGids throws NameNotFoundException when the package is absent, so the result only
     * tells whether it is installed; applyPanelState shows noteAds only when it is not.
     */
    private boolean hasNotepadColorApp() {
        try {

            getPackageManager().getPackageGids(NOTEPAD_PACKAGE);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getTextOffset(FlashlightActivity activity) {
        return activity.textOffset;
    }

    /**
     * Binds every view field to the current layout and attaches listeners. onCreate and
     * onConfigurationChanged both call it right after setContentView, since each inflation creates
     * new views and old references would point at views no longer shown.
     */
    private void initViews() {

        noteAds = findViewById(R.id.note_ads);
        colorButton = findViewById(R.id.btn_color);
        menuButtons = findViewById(R.id.menu_btns);
        turnOnButton = findViewById(R.id.btn_turnon);
        countdownView = findViewById(R.id.countdown);
        tempFrame = findViewById(R.id.tempframe);
        textSwitcher = findViewById(R.id.textswitch);

        screenImage = findViewById(R.id.image);
        screenImage.setScaleType(ImageView.ScaleType.MATRIX);

        bottomRight = findViewById(R.id.bottomright);
        bottomLeft = findViewById(R.id.bottomleft);

        bottomRight.setImageDrawable(getResources().getDrawable(R.drawable.color_icon).mutate());
        bottomLeft.setImageDrawable(getResources().getDrawable(R.drawable.brightness_icon).mutate());

        metapsContainer = findViewById(R.id.metaps_container);

        sirenToggle = findViewById(R.id.toggleSiren);
        flashButton = findViewById(R.id.btn_flash);
        optionButton = findViewById(R.id.btn_option);

        sirenContainer = findViewById(R.id.sirenContainer);

        effectOptions = findViewById(R.id.effect_options);

        adBottom = findViewById(R.id.ad_bottom);
        adTop = findViewById(R.id.ad_top);
        adProgress1 = findViewById(R.id.ad_progress1);
        adProgress2 = findViewById(R.id.ad_progress2);

        // Both progress views start visible; a HideViewsRunnable is posted on adProgress1 to run
        // 5000 ms later.
        adProgress1.setVisibility(View.VISIBLE);
        adProgress2.setVisibility(View.VISIBLE);

        adProgress1.postDelayed(new HideViewsRunnable(this), 5000);

        // adView is an empty placeholder View; in a Korean locale in portrait it stands in for the
        // ad network's view.
        Locale l = Locale.getDefault();

        if (l == null || !l.getLanguage().equals(Locale.KOREAN.getLanguage())
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adView = new View(this);
        } else {
            Log.d("flashlight", "Korea Locale");
            adView = new View(this);
        }
        // Needs adView, adTop and adBottom assigned above; it places adView in the bottom
        // container and reserves 50 dp for it.
        showAdBottom();

        leftPanel = findViewById(R.id.left);
        rightPanel = findViewById(R.id.right);
        optionContainer = findViewById(R.id.option_container);

        // Stays hidden until applyPanelState makes it visible.
        optionContainer.setVisibility(View.INVISIBLE);

        speedSeekBar = findViewById(R.id.speedControl);
        speedSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        bottomRight.setOnClickListener(new SettingsClickListener(this));
        bottomLeft.setOnClickListener(new ToggleClickListener(this));
        noteAds.setOnClickListener(new AdClickListener(this));
        sirenToggle.setOnCheckedChangeListener(new SirenToggleListener(this));

        turnOnButton.setOnClickListener(new TurnOnClickListener(this));

        flashButton.setOnClickListener(new FlashClickListener(this));

        optionButton.setOnClickListener(new OptionClickListener(this));

        // Emptied before the factory is attached, so the list walked by setTextColor, setTextSize
        // and setScrolling drops the views of the previous layout.
        textViews.clear();
        textSwitcher.setFactory(new TextSwitcherFactory(this));

        colorButton.setOnClickListener(new ColorClickListener(this));

        findViewById(R.id.btn_brightness).setOnClickListener(new BrightnessClickListener(this));
        findViewById(R.id.btn_effect).setOnClickListener(new EffectClickListener(this));
        findViewById(R.id.btn_text).setOnClickListener(new TextClickListener(this));

    }

    private void turnLightOnLocal() {
        // In camera mode nothing happens until a CameraFlashController exists. One is created by
        // the first-launch probe or by camera mode in portrait.
        if (flashOn) {

            if (cameraEffect != null) {
                lightOn = true;
                turnOnButton.setSelected(true);
                screenImage.setImageResource(R.drawable.bg_flash_on);
                screenImage.setColorFilter(null);
                cameraEffect.show();
            }
        } else {
            // Screen light: lit picture, current color tint, and controls dimmed to the dimAlpha
            // levels; turnLightOffLocal undoes each of these steps.
            lightOn = true;

            turnOnButton.setSelected(true);
            screenImage.setImageResource(R.drawable.bg_screen_on);
            applyColor(textColor);
            flashButton.setAlpha(dimAlphaFlash);
            optionButton.setAlpha(dimAlphaOption);
            turnOnButton.setAlpha(dimAlphaToggle);
            bottomRight.setAlpha(dimAlphaSide);
            bottomLeft.setAlpha(dimAlphaSide);
        }
    }

    public static String[] getTextLines(FlashlightActivity activity) {
        return activity.textLines;
    }

    /**
     * Mirror of turnLightOnLocal: in camera mode it acts only once a controller exists; on the
     * screen it shows the off picture, clears both tints and restores full opacity.
     */
    private void turnLightOffLocal() {

        if (flashOn) {
            if (cameraEffect != null) {
                lightOn = false;
                turnOnButton.setSelected(false);
                screenImage.setImageResource(R.drawable.bg_flash_off);
                screenImage.setColorFilter(null);
                cameraEffect.stop();
            }
        } else {
            lightOn = false;
            turnOnButton.setSelected(false);
            screenImage.setImageResource(R.drawable.bg_screen_off);

            turnOnButton.setColorFilter(null);
            screenImage.setColorFilter(null);

            flashButton.setAlpha(255);
            optionButton.setAlpha(255);
            turnOnButton.setAlpha(255);
            bottomRight.setAlpha(255);
            bottomLeft.setAlpha(255);
        }
    }

    public static boolean isAnimating(FlashlightActivity activity) {
        return activity.animating;
    }

    public static int getAnimPhase(FlashlightActivity activity) {
        return activity.animPhase;
    }

    /**
     * Tears down whatever the current effect left running. Recycled bitmaps are set to null so the
     * draw methods reload the right resources next time, while the shared canvasBitmap is kept.
     * Pending animation posts are removed, the siren player is stopped and released, and the
     * stored backlight is re-applied. setEffectMode, onPause and the exit path in onKeyUp all call
     * it.
     */
    private void stopEffects() {
        if (hasCamera && cameraEffect != null) {
            cameraEffect.stop();
            turnOnButton.setSelected(false);
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        for (int i = 0; i < frameBitmaps.length; i++) {
            if (frameBitmaps[i] != null) {
                frameBitmaps[i].recycle();
                frameBitmaps[i] = null;
            }
        }

        handler.removeCallbacks(animationTask);
        if (sirenPlayer != null) {
            sirenPlayer.stop();
            sirenPlayer.release();
            sirenPlayer = null;
        }
        setBacklight(backlightLevel);
        screenImage.setVisibility(View.GONE);
        screenImage.setBackgroundColor(Color.TRANSPARENT);
        leftPanel.setBackgroundColor(Color.TRANSPARENT);
        rightPanel.setBackgroundColor(Color.TRANSPARENT);

        setTextColor(Color.TRANSPARENT);

    }

    public static View getLeftPanel(FlashlightActivity mainActivity) {
        return mainActivity.leftPanel;
    }

    /**
     * Hides both ad containers and collapses the reserved bottom space to 0 px.
     */
    private void hideAdBottom() {
        adBottom.setVisibility(View.GONE);
        adTop.setVisibility(View.GONE);
        View place = findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams lp = place.getLayoutParams();
        lp.height = 0;
        place.setLayoutParams(lp);
    }

    public static View getRightPanel(FlashlightActivity mainActivity) {
        return mainActivity.rightPanel;
    }

    /**
     * A view can have only one parent, so adView is detached from its current parent before it is
     * added to the top container; the bottom space collapses because the ad no longer sits there.
     */
    private void showAdTop() {

        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        adBottom.setVisibility(View.GONE);
        adTop.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTop.addView(adView, lp);
        View place = findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams lq = place.getLayoutParams();
        lq.height = 0;
        place.setLayoutParams(lq);
    }

    public static ImageView getScreenImage(FlashlightActivity mainActivity) {
        return mainActivity.screenImage;
    }

    /**
     * Same move as showAdTop but into the bottom container, reserving 50 dp below the content; at
     * density 2 that is 100 px.
     */
    private void showAdBottom() {
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }

        adTop.setVisibility(View.GONE);
        adBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBottom.addView(adView, lp);
        View place = findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams lq = place.getLayoutParams();
        lq.height = (int) (50f * getResources().getDisplayMetrics().density);
        place.setLayoutParams(lq);
    }

    public static int getScrollPosition(FlashlightActivity activity) {
        return activity.scrollPosition;
    }

    /**
     * effectDialog is created at the end of onCreate, so this must not run before then; the dialog
     * is shown first and adView is then moved out of its current parent into it.
     */
    private void showEffectDialog() {
        effectDialog.show();
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }

        effectDialog.addAdView(adView);
    }

    /**
     * Stores the delay in frameDelay, exposed by getFrameDelay, then replaces any pending
     * frameTask post with one that runs at once; the stored delay is not used as the post delay.
     */
    public final void scheduleFrame(int delay) {
        frameDelay = delay;
        handler.removeCallbacks(frameTask);
        handler.postDelayed(frameTask, 0);
    }

    /**
     * Lays out the control panel for a state and the current effect. FALSE shows the menu and
     * moves the ad to the top; TEXT hides the menu and leaves the ad where it is; TRUE hides the
     * menu and collapses the ad unless landscape is requested, where it moves to the top. Side
     * icons and the speed bar are then chosen by effect, and frameTask is scheduled with delay.
     */
    public final void applyPanelState(int state, int delay) {
        panelState = state;
        if (state == HIDE_PANEL_FALSE) {
            menuButtons.setVisibility(View.VISIBLE);
            showAdTop();
        } else if (state == HIDE_PANEL_TEXT) {
            menuButtons.setVisibility(View.GONE);
        } else if (state == HIDE_PANEL_TRUE) {

            menuButtons.setVisibility(View.GONE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                hideAdBottom();
            } else {
                showAdTop();
            }
        }

        // The note ad shows only in the base lights, with the panel open, when the checked package
        // is not installed and AdAvailability allows it.
        noteAds.setVisibility(View.GONE);
        if (effectMode == EFFECT_SCREEN || effectMode == EFFECT_CAMERA) {
            if (state == HIDE_PANEL_FALSE && !notepadInstalled && AdAvailability.isAvailable(this)) {
                noteAds.setVisibility(View.VISIBLE);
            }
            if (effectMode == EFFECT_CAMERA) {
                bottomRight.setVisibility(View.VISIBLE);
                bottomLeft.setVisibility(View.GONE);
                bottomRight.setImageDrawable(getResources().getDrawable(R.drawable.settings_icon).mutate());
            } else {
                bottomRight.setVisibility(View.VISIBLE);
                bottomLeft.setVisibility(View.VISIBLE);
                bottomRight.setImageDrawable(getResources().getDrawable(R.drawable.color_icon).mutate());
            }

        } else {
            bottomRight.setVisibility(View.GONE);
            bottomLeft.setVisibility(View.GONE);
        }

        // shown records whether either optional control is visible; effectOptions is hidden when
        // neither the speed bar nor the siren toggle applies.
        boolean shown = false;
        if (effectMode == EFFECT_CAMERA || effectMode == EFFECT_SCREEN) {
            speedSeekBar.setVisibility(View.GONE);
        } else if (effectMode == EFFECT_TEXT || effectMode == EFFECT_CANDLE) {
            speedSeekBar.setVisibility(View.GONE);
        } else {
            speedSeekBar.setVisibility(View.VISIBLE);
            shown = true;
            // Set on every call so the bar shows the current strobeSpeed.
            speedSeekBar.setProgress(strobeSpeed);
        }

        optionContainer.setVisibility(View.VISIBLE);

        scheduleFrame(delay);

        if (effectMode == EFFECT_SIREN) {
            sirenToggle.setChecked(soundEnabled);
            sirenContainer.setVisibility(View.VISIBLE);
            shown = true;
        } else {
            sirenContainer.setVisibility(View.GONE);
        }
        if (shown) {
            effectOptions.setVisibility(View.VISIBLE);
        } else {
            effectOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Effect identifiers. Values do not follow the list order: the base lights are 20 and 21,
     * spiral is 8 and scroll is 9; createEffectAdapter sets the order the user sees.
     */
    public static final int EFFECT_OFF = 0;
    public static final int EFFECT_STROBE = 1;
    public static final int EFFECT_SIREN = 2;

    public static final int EFFECT_SCREEN = 20;
    public static final int EFFECT_CAMERA = 21;

    public static final int EFFECT_EMERGENCY = 3;
    public static final int EFFECT_TEXT = 4;
    public static final int EFFECT_BLINK = 5;
    public static final int EFFECT_RAINBOW = 6;
    public static final int EFFECT_SLIDE = 7;
    public static final int EFFECT_SCROLL = 9;
    public static final int EFFECT_SPIRAL = 8;
    public static final int EFFECT_CANDLE = 10;
    public static final int EFFECT_DISCO = 11;
    public static final int EFFECT_HEART = 12;
    public static final int EFFECT_FRAME = 13;

    /**
     * Switches to newMode. resetTimer true keeps the animation counters, as when
     * onConfigurationChanged re-applies the same mode; false restarts them. Each branch sets
     * visibility, image, scale type and requested orientation, and a change of orientation can
     * lead back here through onConfigurationChanged.
     */
    public final void setEffectMode(int newMode, boolean resetTimer, boolean loungeCameraSkip) {
        stopEffects();
        // EFFECT_OFF is never stored in effectMode. It resolves to the base light for the current
        // output: EFFECT_CAMERA when the camera flash is selected (flashOn), EFFECT_SCREEN for
        // the screen light.
        effectMode = (newMode == EFFECT_OFF) ? (flashOn ? EFFECT_CAMERA : EFFECT_SCREEN) : newMode;

        if (effectMode == EFFECT_CAMERA) {
            if (autoFlash) {
                // Once cleared here because auto-on is off in Settings, autoFlash stays false
                // until onCreate or selectEffect sets it again, so camera mode comes up unlit.
                autoFlash = Settings.isAutoOnEnabled(this);
            }
        }

        AppTracker.getInstance().trackEvent("EFFECT", "" + effectMode, "");

        // Restarts frame effects from their initial sprite positions.
        frameCount = 0;

        // Starts from a neutral layout: image and light button hidden, text switcher and color
        // button shown; each case below re-shows or hides what it needs.
        screenImage.setVisibility(View.INVISIBLE);

        turnOnButton.setVisibility(View.INVISIBLE);
        textSwitcher.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        colorButton.setVisibility(View.VISIBLE);

        flashButton.setBackgroundColor(Color.TRANSPARENT);
        optionButton.setBackgroundColor(Color.TRANSPARENT);
        if (metapsContainer != null) {
            metapsContainer.setVisibility(View.GONE);
        }

        updateScreenScale();

        Matrix matrix = new Matrix();
        switch (effectMode) {
        // Frame, heart and candle draw once here into the shared canvas and show it on black,
        // scaled by screenScale from the top-left corner, in portrait.
        case EFFECT_FRAME:
            colorButton.setVisibility(View.GONE);
            imageScale = 1f;

            screenImage.setScaleType(ImageView.ScaleType.MATRIX);

            screenImage.setColorFilter(null);
            matrix.reset();
            matrix.setScale(screenScale, screenScale, 0, 0);
            screenImage.setImageMatrix(matrix);
            screenImage.setImageBitmap(drawLoveFrame());
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setBackgroundColor(Color.BLACK);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case EFFECT_HEART:
            colorButton.setVisibility(View.GONE);
            imageScale = 1f;

            screenImage.setScaleType(ImageView.ScaleType.MATRIX);

            screenImage.setColorFilter(null);
            matrix.reset();
            matrix.setScale(screenScale, screenScale, 0, 0);
            screenImage.setImageMatrix(matrix);
            screenImage.setImageBitmap(drawHeartFrame());
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setBackgroundColor(Color.BLACK);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case EFFECT_CANDLE:
            colorButton.setVisibility(View.GONE);
            imageScale = 1f;

            screenImage.setScaleType(ImageView.ScaleType.MATRIX);

            screenImage.setColorFilter(null);
            matrix.reset();
            matrix.setScale(screenScale, screenScale, 0, 0);
            screenImage.setImageMatrix(matrix);
            screenImage.setImageBitmap(drawCandle(imageScale));
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setBackgroundColor(Color.BLACK);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case EFFECT_EMERGENCY:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case EFFECT_SIREN: {
            colorButton.setVisibility(View.GONE);
            // MediaPlayer.create returns null when the sound cannot be prepared, so the siren
            // starts only when a player exists; the saved sound setting is applied as volume
            // before start.
            sirenPlayer = MediaPlayer.create(this, R.raw.siren1);
            if (sirenPlayer != null) {
                setSoundEnabled(soundEnabled);
                sirenPlayer.setLooping(true);
                sirenPlayer.start();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
            break;
        case EFFECT_SCREEN:

            // Screen mode sets up a lit, tinted screen and then, unless autoFlash is set, toggles
            // it off at once; leaving an effect with Back therefore lands on an unlit screen.
            setFlashOn(false);
            lightOn = true;

            applyColor(textColor);
            flashButton.setVisibility(View.VISIBLE);

            // With a camera the flash button shows the camera toggle; without one it shows the
            // effect icon on a circle background.
            if (hasCamera) {
                flashButton.setImageResource(R.drawable.btn_camera_toggle);

            } else {
                flashButton.setImageResource(R.drawable.effect_icon);
                flashButton.setBackgroundResource(R.drawable.btn_circle);
            }

            flashButton.setAlpha(dimAlphaFlash);
            optionButton.setAlpha(dimAlphaOption);
            turnOnButton.setAlpha(dimAlphaToggle);
            bottomRight.setAlpha(dimAlphaSide);
            bottomLeft.setAlpha(dimAlphaSide);

            screenImage.setImageMatrix(null);

            screenImage.setVisibility(View.VISIBLE);
            screenImage.setImageResource(R.drawable.bg_screen_on);
            screenImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            turnOnButton.setVisibility(View.VISIBLE);
            turnOnButton.setSelected(true);
            turnOnButton.setImageResource(R.drawable.bg_wall_button);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (!autoFlash) {
                toggleLight();
            }
            break;
        case EFFECT_SLIDE:
            setTextColor(textColor);
            textSwitcher.setBackgroundColor(Color.BLACK);
            // Text modes need landscape. The edit dialog opens here only when landscape is already
            // requested; the first entry just requests it, and the dialog opens on a later call
            // such as the one onConfigurationChanged makes after the rotation.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                showTextDialog();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case EFFECT_SCROLL:
            showText(displayText);
            setTextColor(textColor);
            textSwitcher.setBackgroundColor(Color.BLACK);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                showTextDialog();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case EFFECT_SPIRAL:
            screenImage.setImageBitmap(drawSpiral());
            screenImage.setScaleType(ImageView.ScaleType.MATRIX);
            applyColor(textColor);
            screenImage.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            break;
        case EFFECT_RAINBOW:
            colorButton.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            break;
        case EFFECT_TEXT:
            showText(displayText);
            setTextColor(textColor);
            textSwitcher.setBackgroundColor(Color.BLACK);

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                showTextDialog();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case EFFECT_BLINK:
            showText(displayText);
            setTextColor(textColor);
            textSwitcher.setBackgroundColor(Color.BLACK);

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                showTextDialog();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case EFFECT_DISCO:
            colorButton.setVisibility(View.GONE);
            screenImage.setImageBitmap(drawDisco());

            applyColor(textColor);
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setScaleType(ImageView.ScaleType.MATRIX);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case EFFECT_CAMERA:
            if (metapsContainer != null) {
                metapsContainer.setVisibility(View.VISIBLE);
            }
            colorButton.setVisibility(View.GONE);
            setFlashOn(true);
            lightOn = true;
            applyColor(textColor);
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setImageResource(R.drawable.btn_screen_toggle);
            flashButton.setAlpha(0xFF);
            flashButton.setBackgroundResource(R.drawable.btn_led_option_normal);
            optionButton.setBackgroundResource(R.drawable.btn_led_option_normal);

            optionButton.setAlpha(0xFF);
            turnOnButton.setAlpha(0xFF);
            bottomRight.setAlpha(0xFF);
            bottomLeft.setAlpha(0xFF);
            turnOnButton.setVisibility(View.VISIBLE);
            textSwitcher.setVisibility(View.GONE);

            screenImage.setImageMatrix(null);
            screenImage.setVisibility(View.VISIBLE);
            screenImage.setScaleType(ImageView.ScaleType.FIT_XY);
            screenImage.setColorFilter(null);

            turnOnButton.setImageResource(R.drawable.bg_led_button);
            // The controller is created and driven only in portrait; in landscape the mode is set
            // but the flash is left alone until the rotation to portrait re-runs this method.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (cameraEffect == null) {
                    cameraEffect = new CameraFlashController(this, tempFrame);
                }

                // autoFlash decides whether the flash comes up lit; either way lightOn, the button
                // state and the image match the flash.
                if (autoFlash) {
                    lightOn = true;
                    turnOnButton.setSelected(true);
                    screenImage.setImageResource(R.drawable.bg_flash_on);
                    cameraEffect.show();
                } else {
                    lightOn = false;
                    turnOnButton.setSelected(false);
                    screenImage.setImageResource(R.drawable.bg_flash_off);
                    cameraEffect.stop();
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        default:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        }

        // Base lights keep the bottom ad with the menu hidden; text mode leaves the panel as it
        // is, candle only collapses the ad, and every other effect hides the panel with
        // DELAY_KEEP_PANEL.
        if (effectMode == EFFECT_CAMERA) {
            showAdBottom();
            if (loungeCameraSkip) {
                applyPanelState(HIDE_PANEL_TEXT, DELAY_HIDE_PANEL);
            } else {
                applyPanelState(HIDE_PANEL_TEXT, DELAY_HIDE_PANEL);
            }
        } else if (effectMode == EFFECT_SCREEN) {
            showAdBottom();
            applyPanelState(HIDE_PANEL_TEXT, DELAY_HIDE_PANEL);

        } else if (effectMode != EFFECT_TEXT && effectMode != EFFECT_CANDLE) {
            applyPanelState(HIDE_PANEL_TRUE, DELAY_KEEP_PANEL);
        } else if (effectMode == EFFECT_CANDLE) {
            hideAdBottom();
        }

        // animationTask starts every animated effect; when resetTimer is false its counters are
        // zeroed first.
        if (effectMode != EFFECT_CAMERA && effectMode != EFFECT_SCREEN && effectMode != EFFECT_TEXT) {
            if (!resetTimer) {
                animCounter = 0;
                animating = false;
                animPhase = 0;
                scrollPosition = 0;
            }
            // This runs the first animation step synchronously. The two base lights and EFFECT_TEXT
            // are not animated from here.
            animationTask.run();
        }

        optionButton.setVisibility(View.VISIBLE);

        // Animated effects fade the option button out over 5000 ms with an AnimationEndListener
        // attached; the base lights keep it without animation.
        if (effectMode == EFFECT_CAMERA) {
            optionButton.setAnimation(null);
        } else if (effectMode == EFFECT_SCREEN) {
            if (!animationDone) {
                optionButton.setAnimation(null);
            }
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            anim.setDuration(5000);
            anim.setAnimationListener(new AnimationEndListener(this));
            optionButton.startAnimation(anim);
        }
    }

    /**
     * Delays handed to applyPanelState, which passes them on to scheduleFrame: the negative one
     * from the base lights, the positive one from other effects.
     */
    private static final int DELAY_HIDE_PANEL = -1000;
    public static final int DELAY_KEEP_PANEL = 5;
    private View menuButtons;

    /**
     * Stores the text so onPause can save it, then redraws it at once.
     */
    public final void setText(String text) {
        displayText = text;
        showText(text);
    }

    /**
     * position is 1-based: 1..4 map to textLines[0..3]; 0 or 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setTextLine(String string, int position) {
        textLines[position - 1] = string;
    }

    /**
     * A user-picked effect sets autoFlash first, so picking screen or camera mode turns the light
     * on.
     */
    public final void selectEffect(int effect) {
        autoFlash = true;
        setEffectMode(effect, false, false);
    }

    /**
     * Only stores the color; nothing on screen changes until applyColor or setTextColor runs.
     */
    public final void setColor(int newColor) {
        this.textColor = newColor;
    }

    /**
     * In camera mode with no controller neither branch changes lightOn, so repeated calls have no
     * effect.
     */
    public final void toggleLight() {
        if (lightOn) {
            turnLightOffLocal();
        } else {
            turnLightOnLocal();
        }
    }

    public final void resetPanel() {
        // Text mode keeps whatever panel state it has.
        if (effectMode != EFFECT_TEXT) {
            applyPanelState(HIDE_PANEL_TRUE, DELAY_KEEP_PANEL);
        }
    }

    /**
     * Cancels any pending frameTask first, so no queued run follows the hiding; the reserved ad
     * space is collapsed to 0 px as well.
     */
    public final void hideControls() {
        handler.removeCallbacks(frameTask);
        optionContainer.setVisibility(View.INVISIBLE);
        menuButtons.setVisibility(View.GONE);
        noteAds.setVisibility(View.GONE);
        panelState = HIDE_PANEL_UNKNOWN;

        View place = findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams lp = place.getLayoutParams();
        lp.height = 0;
        place.setLayoutParams(lp);
    }

    public final void hideOptionButton() {
        // The base lights always keep the option button.
        if (effectMode != EFFECT_CAMERA && effectMode != EFFECT_SCREEN) {
            optionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the next computeTextSize result changes; at the cap of 15 on a screen 720 dp or wider,
     * 40 × 15 = 600 is added to the base.
     */
    public final void increaseTextSize() {
        textSize++;
        if (textSize > 15) {
            textSize = 15;
        }
    }

    public final void decreaseTextSize() {
        textSize--;
        if (textSize < -15) {
            textSize = -15;
        }
    }

    /**
     * Builds the effect list in display order; camera mode comes first and only when a camera
     * flash was found.
     */
    public final ListAdapter createEffectAdapter() {

        ArrayList<HashMap<String, Object>> lv_arr = new ArrayList<HashMap<String, Object>>();

        if (hasCamera) {
            addEffectItem(lv_arr, R.drawable.effect_camera, EFFECT_CAMERA);
        }

        addEffectItem(lv_arr, R.drawable.effect_screen, EFFECT_SCREEN);
        addEffectItem(lv_arr, R.drawable.effect_strobe, EFFECT_STROBE);
        addEffectItem(lv_arr, R.drawable.effect_emergency, EFFECT_EMERGENCY);
        addEffectItem(lv_arr, R.drawable.effect_police, EFFECT_SIREN);

        addEffectItem(lv_arr, R.drawable.effect_text, EFFECT_TEXT);

        addEffectItem(lv_arr, R.drawable.effect_blink, EFFECT_BLINK);
        addEffectItem(lv_arr, R.drawable.effect_scroll, EFFECT_SCROLL);
        addEffectItem(lv_arr, R.drawable.effect_slide, EFFECT_SLIDE);

        addEffectItem(lv_arr, R.drawable.effect_heart, EFFECT_HEART);
        addEffectItem(lv_arr, R.drawable.effect_iloveyou, EFFECT_FRAME);

        addEffectItem(lv_arr, R.drawable.effect_candle, EFFECT_CANDLE);
        addEffectItem(lv_arr, R.drawable.effect_rainbow, EFFECT_RAINBOW);
        addEffectItem(lv_arr, R.drawable.effect_spiral, EFFECT_SPIRAL);
        addEffectItem(lv_arr, R.drawable.effect_disco, EFFECT_DISCO);

        return new SimpleAdapter(this, lv_arr, R.layout.view_effect_item, new String[] { "icon" },
                new int[] { R.id.icon });
    }

    /**
     * Rebuilds the UI for the new configuration instead of restarting: re-inflate, rebind views,
     * re-apply the current effect with counters kept, then point the camera controller at the new
     * tempFrame. The platform calls this only for changes the activity declares it handles.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setContentView(R.layout.main);

        initViews();

        setEffectMode(effectMode, true, false);
        if (cameraEffect != null) {
            cameraEffect.attachView(tempFrame);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up the usage tracker once per process
        AppTracker tracker = AppTracker.getInstance();
        if (tracker.context == null) {
            tracker.context = getApplicationContext();
            SharedPreferences trackerPrefs = PreferenceManager.getDefaultSharedPreferences(tracker.context);
            boolean firstInstall;
            // APP_INSTALL_TIME_MILLIS 0 means no install time is stored yet; that launch stores
            // the current time and marks the tracker as a new install.
            if (trackerPrefs.getLong("APP_INSTALL_TIME_MILLIS", 0L) == 0L) {
                long now = System.currentTimeMillis();
                SharedPreferences.Editor trackerEditor = trackerPrefs.edit();
                trackerEditor.putLong("APP_INSTALL_TIME_MILLIS", now);
                trackerEditor.commit();
                firstInstall = true;
            } else {
                firstInstall = false;
            }
            if (firstInstall) {
                tracker.newInstall = true;
            }
            long installTime = PreferenceManager.getDefaultSharedPreferences(tracker.context)
                    .getLong("APP_INSTALL_TIME_MILLIS", 0L);
            // installMonth is year and month as yyyy-MM; Time.month counts from 0, hence the +1,
            // and %02d pads months below 10.
            Time time = new Time();
            time.set(installTime);
            tracker.installMonth = String.format(Locale.US, "%d-%02d", Integer.valueOf(time.year),
                    Integer.valueOf(time.month + 1));
            // Tracking is enabled only when an app key is set, and the worker thread is started
            // once, at maximum thread priority.
            if (tracker.appKey != null) {
                tracker.enabled = true;
                if (tracker.workerThread == null) {
                    tracker.workerThread = new TrackerThread(tracker);
                    tracker.workerThread.setPriority(Thread.MAX_PRIORITY);
                    tracker.workerThread.start();
                }
            }
        }

        // Full screen, with the screen kept on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main);

        // Start with the base light lit.
        autoFlash = true;

        // Checked before initViews and any applyPanelState call, which read the result.
        notepadInstalled = hasNotepadColorApp();
        initViews();

        // base text sizes by text length
        baseTextSizes = new int[] { 240, 190, 135, 100 };

        // init text defaults
        textLines[0] = "";
        textLines[1] = "";
        textLines[2] = "";
        textLines[3] = "";

        // shared preference
        SharedPreferences LastPreference = getPreferences(MODE_PRIVATE);
        textColor = LastPreference.getInt("KEY_COLOR", Color.WHITE);
        backlightLevel = LastPreference.getInt("KEY_BACKLIGHT", 255);
        strobeSpeed = LastPreference.getInt("KEY_STROBESPEED", 5);
        displayText = LastPreference.getString("KEY_TEXT", getResources().getText(R.string.help).toString());
        textLines[0] = LastPreference.getString("KEY_TEXT1", getResources().getText(R.string.text1).toString());
        textLines[1] = LastPreference.getString("KEY_TEXT2", getResources().getText(R.string.text2).toString());
        textLines[2] = LastPreference.getString("KEY_TEXT3", getResources().getText(R.string.text3).toString());
        textLines[3] = LastPreference.getString("KEY_TEXT4", getResources().getText(R.string.text4).toString());

        soundEnabled = LastPreference.getBoolean("KEY_SOUND", false);
        textSize = LastPreference.getInt("KEY_TEXT_SIZE", 0);

        // Camera probe on first launch. An applyFlashMode result of 3 means no camera and is not
        // saved, so the probe runs again next launch; other results are saved, nonzero meaning a
        // camera exists. An exception also leaves nothing saved.
        int camera_default = 0;
        if (!LastPreference.contains("KEY_CAMERA_AVAILABLE")) {
            cameraEffect = new CameraFlashController(this, tempFrame);
            try {
                camera_default = cameraEffect.applyFlashMode();
                if (camera_default == 3) {
                    hasCamera = false;
                } else {
                    hasCamera = camera_default != 0;

                    SharedPreferences.Editor editor = LastPreference.edit();
                    editor.putBoolean("KEY_CAMERA_AVAILABLE", hasCamera);
                    editor.commit();
                }
            } catch (Exception e) {
                hasCamera = false;
            }

        } else {
            hasCamera = LastPreference.getBoolean("KEY_CAMERA_AVAILABLE", false);
        }
        // The KEY_CAMERA default is true only when this launch's probe returned 1; once
        // KEY_CAMERA_AVAILABLE is stored, camera_default stays 0 and the default is the screen
        // light.
        flashOn = LastPreference.getBoolean("KEY_CAMERA", camera_default == 1);
        if (!hasCamera) {
            cameraStatus = 2;
        }

        // One listener object handles both normal and double-tap gestures; onTouchEvent feeds it.
        gestureDetector = new GestureDetector(gestureListener);

        gestureDetector.setOnDoubleTapListener(gestureListener);

        // Created last; showEffectDialog relies on it existing.
        effectDialog = new EffectDialog(this, this);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The shared canvas lives as long as the activity and is freed only here.
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed on key down and handled on key up.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            // Inside an effect, Back returns to the base light, unlit because autoFlash is
            // cleared; in a base light it either asks for a rating or exits.
            if (effectMode != EFFECT_CAMERA && effectMode != EFFECT_SCREEN) {

                backPressed = false;
                autoFlash = false;
                setEffectMode(EFFECT_OFF, false, false);
            } else {
                // ask for a rating at most once a day after the first day, otherwise leave
                boolean canRate = true;
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                PackageManager packageManager = getPackageManager();
                // The prompt needs an installed app that can open the store link; without one,
                // Back exits directly.
                if (packageManager.queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    SharedPreferences PrefSetup = getSharedPreferences("RATING_PREF", MODE_PRIVATE);
                    // The first Back here only records INSTALL_TIME and exits, so no prompt
                    // appears within the first day.
                    if (!PrefSetup.contains("INSTALL_TIME")) {
                        SharedPreferences.Editor editor = PrefSetup.edit();
                        editor.putLong("INSTALL_TIME", System.currentTimeMillis());
                        editor.commit();
                        canRate = false;
                    } else {
                        long currentTime = System.currentTimeMillis();
                        long installTime = PrefSetup.getLong("INSTALL_TIME", currentTime);
                        canRate = currentTime - installTime >= DateUtils.DAY_IN_MILLIS;
                        if (canRate) {
                            long ratingTime = PrefSetup.getLong("RATING_TIME", 0);
                            // RATING_TIME is only read here: a value later than now, or exactly 1,
                            // suppresses the prompt.
                            if (ratingTime > currentTime || ratingTime == 1) {
                                canRate = false;
                            }
                        }
                    }
                } else {
                    canRate = false;
                }

                if (canRate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.rating_title);
                    builder.setMessage(R.string.rating_content);
                    final SharedPreferences sharePef = getSharedPreferences("RATING_PREF", MODE_PRIVATE);
                    builder.setPositiveButton(R.string.rating_yes, new RatingYesListener(sharePef, this));
                    builder.setNegativeButton(R.string.rating_no, new RatingNoListener(sharePef, this));
                    builder.setOnCancelListener(new RatingCancelListener(sharePef, this));
                    AlertDialog ratingDialog = builder.create();
                    ratingDialog.show();
                } else {
                    // Exit path: stop effects, show the finish view, and post FinishRunnable so it
                    // runs after the current event has been handled.
                    stopEffects();
                    findViewById(R.id.finish).setVisibility(View.VISIBLE);
                    handler.post(new FinishRunnable(this));
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.effect:
            showEffectDialog();
            break;
        case R.id.color:
            showColorPicker();
            break;
        case R.id.settings:
            final Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            break;
        case R.id.about:
            final AboutDialog dialog = new AboutDialog(this);
            dialog.show();
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    public void onOptionsMenuClosed(final Menu menu) {
        super.onOptionsMenuClosed(menu);

    }

    @Override
    protected void onPause() {
        // Effects stop before state is saved, so nothing keeps running while paused; commit writes
        // synchronously before super.onPause.
        stopEffects();

        final SharedPreferences LastPreference = getPreferences(MODE_PRIVATE);
        final SharedPreferences.Editor editor = LastPreference.edit();

        editor.putInt("KEY_COLOR", textColor);
        editor.putInt("KEY_BACKLIGHT", backlightLevel);
        editor.putString("KEY_TEXT", displayText);
        editor.putString("KEY_TEXT1", textLines[0]);
        editor.putString("KEY_TEXT2", textLines[1]);
        editor.putString("KEY_TEXT3", textLines[2]);
        editor.putString("KEY_TEXT4", textLines[3]);
        editor.putInt("KEY_STROBESPEED", strobeSpeed);
        editor.putBoolean("KEY_SOUND", soundEnabled);
        editor.putBoolean("KEY_CAMERA", flashOn);
        editor.putInt("KEY_TEXT_SIZE", textSize);
        editor.putString("KEY_AD_CONFIG", adConfig);

        editor.commit();
        super.onPause();

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Window brightness and tint are re-applied on every resume.
        setBacklight(backlightLevel);
        applyColor(textColor);

        // Open text dialogs are dismissed because the effect they edit is replaced below.
        if (multiTextDialog != null) {
            if (multiTextDialog.isShowing()) {
                multiTextDialog.dismiss();
            }
        }
        if (textDialog != null) {

            if (textDialog.isShowing()) {
                textDialog.dismiss();
            }
        }

        // Every resume lands on the base light chosen by flashOn, not on the last effect.
        setEffectMode(EFFECT_OFF, false, true);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Resets the tracker's allStopped flag when the platform asks to retain state across a
        // configuration change.
        AppTracker.getInstance().allStopped = false;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onStart() {
        AppTracker eztracker;
        eztracker = AppTracker.getInstance();
        // activityCount counts started activities; wasStopped carries whether all had stopped
        // before this start into the session start task.
        eztracker.activityCount++;
        boolean wasStopped = eztracker.allStopped;
        eztracker.allStopped = false;
        eztracker.started = true;
        SessionStartTask task = new SessionStartTask(eztracker, wasStopped, this);

        if (eztracker.enabled) {
            // Under queueLock the queue is rebuilt with the start task at its head: temp takes the
            // task, then every pending task in order, and is drained back. The task is queued only
            // while tracking is enabled.
            synchronized (eztracker.queueLock) {
                // put the start task ahead of the pending ones
                LinkedBlockingQueue temp = new LinkedBlockingQueue();
                temp.add(task);
                eztracker.taskQueue.drainTo(temp);
                temp.drainTo(eztracker.taskQueue);
            }
        }

        super.onStart();

    }

    @Override
    protected void onStop() {
        AppTracker eztracker;
        eztracker = AppTracker.getInstance();
        eztracker.activityCount--;
        // allStopped turns true when the last started activity stops, and the stop task receives
        // that flag.
        eztracker.allStopped = eztracker.activityCount == 0;
        SessionStopTask task = new SessionStopTask(eztracker, eztracker.allStopped);
        eztracker.enqueue(task);

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled;
        // Touches go to the gesture detector first; only unhandled ones fall back to the default
        // handling.
        if (gestureDetector.onTouchEvent(event)) {
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

}
