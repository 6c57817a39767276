/*
 * Drives the flashlight activity under Robolectric with a back camera whose shared parameters list
 * the given flash modes, then checks the camera's preview and release state and the flash mode
 * after button clicks. Work started through AsyncTask waits on a paused executor until settle()
 * runs that executor and then the main looper, so every click is followed by settle(). The first
 * test moves the LED through lit, screen light, lit, off and unlit; the second checks that with no
 * flash modes the button opens the effect dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.looku.flashlightndgo.R;
import com.sylalor.hd.flashlight.FlashlightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CameraFlashControllerTest {
    /**
     * Holds queued AsyncTask work until runAll(), so the test, not a thread, decides when
     * background steps happen.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private FlashlightActivity activity;

    /** A back camera listing these flash modes; the activity then starts on it. */
    private Camera.Parameters startWithCamera(String... flashModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering info for id 0 lets Camera.open(0) succeed under ShadowCamera.
        ShadowCamera.addCameraInfo(0, info);
        Camera device = Camera.open(0);
        Camera.Parameters params = device.getParameters(); // shared by every later open of camera 0
        // With no arguments the list is empty, which the second test uses as a camera without
        // flash.
        shadowOf(params).setSupportedFlashModes(flashModes);
        device.release();
        // Must come before building the activity, so the tasks it starts during setup land on the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        return params;
    }

    private void settle() {
        // Background first: a finished task posts its completion to the main looper, which idle()
        // then runs.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void flashButtonLightsTheLedAndTurnOnStopsIt_unlessSettingsSayOff() {
        Camera.Parameters params = startWithCamera("off", "torch");
        // The host creates the preview surface once the window is laid out.
        PreviewSurface surface = (PreviewSurface) ((FrameLayout) activity.findViewById(R.id.tempframe)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // The fake holder never fires its callbacks itself, so each registered one is told here
        // that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        settle();
        CameraFlashController led = surface.controller;
        Camera first = led.camera; // a torch on first launch starts on the lit LED
        assertEquals("torch", params.getFlashMode());
        assertTrue(shadowOf(first).isPreviewing());

        click(R.id.btn_flash); // to the screen light
        // Leaving the LED releases the camera, and the shared parameters show the flash off again.
        assertTrue(shadowOf(first).isReleased());
        assertEquals("off", params.getFlashMode());
        assertFalse(FlashlightActivity.isFlashOn(activity));

        click(R.id.btn_flash); // back to the LED, lit
        // A new Camera object, because the previous one was released.
        Camera lit = led.camera;
        assertTrue(shadowOf(lit).isPreviewing());
        assertEquals("torch", params.getFlashMode());

        click(R.id.btn_turnon);
        assertTrue(shadowOf(lit).isReleased());
        assertFalse(shadowOf(lit).isPreviewing());
        assertEquals("off", params.getFlashMode());

        // commit() writes synchronously, so the next clicks already see auto_on off.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("auto_on", false).commit();
        click(R.id.btn_flash);
        click(R.id.btn_flash); // LED again, now unlit
        assertTrue(FlashlightActivity.isFlashOn(activity));
        // In LED mode with auto_on off, the controller holds no camera and the turn-on button
        // stays unselected.
        assertNull(led.camera);
        assertEquals("off", params.getFlashMode());
        assertFalse(activity.findViewById(R.id.btn_turnon).isSelected());
    }

    @Test
    public void withoutFlashTheButtonOpensTheEffectGrid() {
        startWithCamera(); // no flash modes
        // The default of true means this passes only if the activity wrote false for a camera
        // without flash.
        assertFalse(activity.getPreferences(0).getBoolean("KEY_CAMERA_AVAILABLE", true));
        click(R.id.btn_flash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EffectDialog);
        assertTrue(dialog.isShowing());
        assertFalse(FlashlightActivity.isFlashOn(activity));
    }
}
