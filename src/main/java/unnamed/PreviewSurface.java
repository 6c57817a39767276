/*
 * Provides the SurfaceView the camera preview draws into and reports its lifecycle to the
 * controller. Creation marks the surface ready and resumes a show that was waiting for it.
 * Destruction clears readiness, then stops and releases any held camera under the controller's
 * lock.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
    final CameraFlashController controller;
    /**
     * Initialized before the constructor body runs, so addCallback and setType can use it.
     */
    SurfaceHolder holder = getHolder();

    PreviewSurface(CameraFlashController cameraFlashController, Context context) {
        super(context);
        this.controller = cameraFlashController;
        this.holder.addCallback(this);
        // Older Android versions require push buffers for camera preview.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.controller.surfaceReady = true;
        if (this.controller.previewing) {
            this.controller.show();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.controller.surfaceReady = false;
        synchronized (this.controller.lock) {
            if (this.controller.camera != null) {
                // The preview draws into this surface, so it is stopped before the camera is
                // released while the surface goes away.
                this.controller.camera.stopPreview();
                this.controller.releaseCamera();
            }
        }
    }
}
