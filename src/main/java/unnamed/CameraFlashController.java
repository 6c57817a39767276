/*
 * Opens the device camera, picks a flash mode (torch first, then on) and a focus mode, and starts
 * a camera preview into its own SurfaceView with those modes applied. stop turns the flash off and
 * releases the camera. Camera.Parameters calls go through Methods looked up once by reflection,
 * and each wrapper returns null or does nothing when its Method is missing or the call throws. The
 * lock is held around camera access in openCamera, releaseCamera, startPreview and stop, and in
 * the two callback classes. show starts OpenCameraTask, whose background openCamera is followed by
 * startPreview on the UI thread, and stop undoes this.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class CameraFlashController implements Camera.PreviewCallback {
    /**
     * Each of these stays null if its lookup fails, and every use checks for null first.
     */
    static Method cancelAutoFocusMethod;
    static Method flashModesMethod;
    static Method focusModesMethod;
    static Method frameRatesMethod;
    static Method previewSizesMethod;
    static Method setFlashModeMethod;
    static Method setFocusModeMethod;
    /**
     * Null whenever no camera is held. releaseCamera always resets it, and applyFlashMode opens a
     * camera itself if it finds none.
     */
    Camera camera;
    /**
     * One of "torch", "on" or null, as left by applyFlashMode. startPreview writes it into the
     * parameters again before the preview starts.
     */
    String flashMode;
    /**
     * "infinity", "auto" or null. Only "auto" starts the autofocus loop in startPreview and its
     * cancellation in stop.
     */
    String focusMode;
    final Object lock = new Object();
    /**
     * True once startPreview has got past its early returns, or while show is waiting for the
     * surface. surfaceCreated reads it to resume a pending show.
     */
    boolean previewing;
    boolean ready;
    SurfaceView surfaceView;
    /**
     * Written by PreviewSurface's surfaceCreated and surfaceDestroyed. show opens the camera only
     * while it is true.
     */
    boolean surfaceReady;

    static {
        // Lookups run in order and the first exception ends the block. Every Method after a
        // missing one therefore stays null too, even if it exists.
        try {
            flashModesMethod = Camera.Parameters.class.getMethod("getSupportedFlashModes", new Class[0]);
            focusModesMethod = Camera.Parameters.class.getMethod("getSupportedFocusModes", new Class[0]);
            setFlashModeMethod = Camera.Parameters.class.getMethod("setFlashMode", new Class[]{String.class});
            setFocusModeMethod = Camera.Parameters.class.getMethod("setFocusMode", new Class[]{String.class});
            frameRatesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewFrameRates", new Class[0]);
            previewSizesMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes", new Class[0]);
            cancelAutoFocusMethod = Camera.class.getMethod("cancelAutoFocus", new Class[0]);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The SurfaceView is added right away, but the surface only becomes usable when its
     * surfaceCreated callback sets surfaceReady.
     */
    public CameraFlashController(Context context, FrameLayout frameLayout) {
        surfaceView = new PreviewSurface(this, context);
        frameLayout.addView(surfaceView);
    }

    /**
     * Returns null when the lookup failed or the call threw. applyFlashMode then treats flash as
     * unsupported and clears flashMode.
     */
    private static List getSupportedFlashModes(Camera.Parameters parameters) {
        if (flashModesMethod != null) {
            try {
                return (List) flashModesMethod.invoke(parameters, new Object[0]);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Failures are swallowed, so callers cannot tell whether the mode was set. A rejected value
     * shows up only if the later setParameters call throws.
     */
    private static void setFlashMode(Camera.Parameters parameters, String str) {
        if (setFlashModeMethod != null) {
            try {
                setFlashModeMethod.invoke(parameters, new Object[]{str});
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null result makes applyFlashMode set focusMode to null.
     */
    private static List getSupportedFocusModes(Camera.Parameters parameters) {
        if (focusModesMethod != null) {
            try {
                return (List) focusModesMethod.invoke(parameters, new Object[0]);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * A null result makes startPreview fall back to a frame rate of 15.
     */
    private static List getSupportedFrameRates(Camera.Parameters parameters) {
        if (frameRatesMethod != null) {
            try {
                return (List) frameRatesMethod.invoke(parameters, new Object[0]);
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static List getSupportedPreviewSizes(Camera.Parameters parameters) {
        if (previewSizesMethod != null) {
            try {
                return (List) previewSizesMethod.invoke(parameters, new Object[0]);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Any held camera is released first so the new one replaces it. Returns true only when
     * Camera.open gave a non-null camera. An exception, such as the camera being in use elsewhere,
     * is printed and yields false.
     */
    final boolean openCamera() {
        boolean opened = false;
        synchronized (this.lock) {
            try {
                releaseCamera();
                this.camera = Camera.open();
                if (this.camera != null) {
                    opened = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return opened;
    }

    /**
     * Does nothing when no camera is held, so it can be called at any time.
     */
    final void releaseCamera() {
        synchronized (this.lock) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    // Returns 0 when no flash is usable, 1 for torch mode, 2 for "on" mode, 3 when the camera cannot be opened
    public final int applyFlashMode() {
        // Below API level 5 no mode is chosen and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Unlike openCamera, this opens without releasing first; it only runs when no camera
            // is held.
            if (this.camera == null) {
                this.camera = Camera.open();
                if (this.camera == null) {
                    return 3;
                }
            }
            Camera.Parameters parameters = this.camera.getParameters();
            List supportedFlashModes = getSupportedFlashModes(parameters);
            List supportedFocusModes = getSupportedFocusModes(parameters);
            Log.d("flashlight", "build" + Build.MANUFACTURER + "/" + Build.DEVICE + "mode" + supportedFlashModes + "/" + supportedFocusModes);
            // If the list has neither "torch" nor "on", no branch assigns, so flashMode keeps the
            // value from an earlier call.
            if (supportedFlashModes == null) {
                this.flashMode = null;
            } else if (supportedFlashModes.contains("torch")) {
                this.flashMode = "torch";
            } else if (supportedFlashModes.contains("on")) {
                this.flashMode = "on";
            }
            if ("torch".equals(this.flashMode)) {
                // This device falls back to "on" instead of torch mode
                if (Build.DEVICE.equals("ef12s") && Build.MANUFACTURER.equals("PANTECH")) {
                    this.flashMode = "on";
                } else {
                    // Applying torch at once tests whether the camera accepts it. A throw
                    // downgrades the choice to "on".
                    try {
                        setFlashMode(parameters, this.flashMode);
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                        flashMode = "on";
                    }
                }
            }
            // Infinity focus is chosen only together with torch. As above, a list matching neither
            // mode keeps the earlier focusMode. Example: flash modes [off, on] and focus modes
            // [auto, infinity] give "on", "auto" and a result of 2.
            if (supportedFocusModes == null) {
                this.focusMode = null;
            } else if ("torch".equals(this.flashMode) && supportedFocusModes.contains("infinity")) {
                this.focusMode = "infinity";
            } else if (supportedFocusModes.contains("auto")) {
                this.focusMode = "auto";
            }
            if (this.flashMode != null) {
                return this.flashMode.equals("on") ? 2 : 1;
            }
        }
        return 0;
    }

    /**
     * A View can have only one parent, so it is first removed from its current FrameLayout;
     * otherwise addView throws IllegalStateException.
     */
    public final void attachView(FrameLayout frameLayout) {
        if (this.surfaceView.getParent() != null) {
            ((FrameLayout) this.surfaceView.getParent()).removeView(this.surfaceView);
        }
        frameLayout.addView(this.surfaceView);
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
    }

    /**
     * cameraOpened true means the camera was already opened in the background. False opens it here
     * first.
     */
    public final void startPreview(boolean cameraOpened) {
        synchronized (this.lock) {
            try {
                // With true, the camera that OpenCameraTask opened is used as it is.
                if (!cameraOpened) {
                    openCamera();
                }
                // No camera could be opened, so nothing is previewing.
                if (this.camera == null) {
                    this.previewing = false;
                    return;
                }
                // On IOException the camera is released and the method returns with previewing
                // unchanged.
                try {
                    this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                } catch (IOException e2) {
                    releaseCamera();
                    this.ready = false;
                    return;
                }
            } catch (Exception e) {
            }
            // Other exceptions from the steps above are swallowed, so this null check decides
            // whether to go on.
            if (this.camera != null) {
                try {
                    // A result of 0 returns before previewing is set, which leaves the camera open
                    // without a preview.
                    if (applyFlashMode() == 0) {
                        return;
                    }
                    Camera.Parameters parameters = this.camera.getParameters();
                    List supportedPreviewSizes = getSupportedPreviewSizes(parameters);
                    List supportedFrameRates = getSupportedFrameRates(parameters);
                    // Use the lowest supported frame rate
                    int rate = 100;
                    // The search starts at 100, so a rate above 100 is never chosen. [15, 24, 30]
                    // gives 15, [120] leaves 100, and a null list gives 15.
                    if (supportedFrameRates != null) {
                        Iterator it = supportedFrameRates.iterator();
                        while (it.hasNext()) {
                            Integer num = (Integer) it.next();
                            if (num.intValue() < rate) {
                                rate = num.intValue();
                            }
                        }
                    } else {
                        rate = 15;
                    }
                    parameters.setPreviewFrameRate(rate);
                    // Use the narrowest supported preview size
                    Iterator it2 = supportedPreviewSizes.iterator();
                    Camera.Size size = null;
                    // Only a strictly smaller width replaces the current pick, so among equal
                    // widths the first listed wins. For 640x480, 176x144, 176x120 the result is
                    // 176x144.
                    while (it2.hasNext()) {
                        Camera.Size size2 = (Camera.Size) it2.next();
                        if (size == null) {
                            size = size2;
                        } else if (size2.width < size.width) {
                            size = size2;
                        }
                    }
                    parameters.setPreviewSize(size.width, size.height);
                    Log.d("flashlight", "flash" + this.flashMode + " focus" + this.focusMode);
                    // The parameters were read afresh above, so both modes are written again here
                    // before the single setParameters call.
                    setFlashMode(parameters, this.flashMode);
                    if (this.focusMode != null) {
                        if (setFocusModeMethod != null) {
                            try {
                                setFocusModeMethod.invoke(parameters, new Object[]{this.focusMode});
                            } catch (Exception e3) {
                            }
                        }
                    }
                    this.camera.setParameters(parameters);
                    this.camera.startPreview();
                    // Camera.autoFocus needs a running preview, so it comes after startPreview.
                    // AutoFocusRetryCallback then reissues it after every pass.
                    if ("auto".equals(this.focusMode)) {
                        this.camera.autoFocus(new AutoFocusRetryCallback(this));
                    }
                } catch (Exception e4) {
                    Log.e("flashlight", "CameraFlash Error");
                    e4.printStackTrace();
                }
            }
            // Also reached after the catch above has logged a failure. True means a start was
            // attempted, not that the preview is running.
            this.previewing = true;
        }
    }

    /**
     * Before the surface exists, only previewing is marked, and surfaceCreated calls show again.
     */
    public final void show() {
        this.surfaceView.setVisibility(View.VISIBLE);
        if (this.surfaceReady) {
            // OpenCameraTask opens the camera off the UI thread and then calls startPreview.
            new OpenCameraTask(this).execute(new Integer[0]);
        } else {
            // surfaceCreated sees this flag and calls show again.
            this.previewing = true;
        }
    }

    public final void stop() {
        synchronized (this.lock) {
            // Without a camera nothing happens here, so a previewing flag set by show before the
            // surface existed stays true.
            if (this.camera != null) {
                // Autofocus runs only in "auto" mode, so only that mode needs cancelling.
                if ("auto".equals(this.focusMode)) {
                    if (cancelAutoFocusMethod != null) {
                        try {
                            cancelAutoFocusMethod.invoke(this.camera, new Object[0]);
                        } catch (Exception e) {
                        }
                    }
                }
                // The flash is turned off after the preview stops. If that setting throws, the
                // error is logged and the camera is still released.
                this.camera.stopPreview();
                try {
                    Camera.Parameters parameters = this.camera.getParameters();
                    setFlashMode(parameters, "off");
                    this.camera.setParameters(parameters);
                } catch (RuntimeException e2) {
                    Log.e("flashlight", "setParam faild in stop");
                }
                releaseCamera();
                this.previewing = false;
                // This happens only when a camera was held.
                this.surfaceView.setVisibility(View.GONE);
            }
        }
    }
}
