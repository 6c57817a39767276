/*
 * Keeps autofocus running. After each focus pass, whatever its result, it starts another pass with
 * itself as the callback, as long as the controller still holds a camera.
 */
package unnamed;

import android.hardware.Camera;

final class AutoFocusRetryCallback implements Camera.AutoFocusCallback {
    final CameraFlashController controller;

    AutoFocusRetryCallback(CameraFlashController cameraFlashController) {
        this.controller = cameraFlashController;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        synchronized (this.controller.lock) {
            if (this.controller.camera != null) {
                try {
                    // The controller's lock is held here, so releaseCamera cannot null the camera
                    // between the check and this call. A RuntimeException is ignored, and no
                    // further pass is started.
                    this.controller.camera.autoFocus(this);
                } catch (RuntimeException e) {
                }
            }
        }
    }
}
