/*
 * Runs openCamera on a background thread, then calls startPreview on the UI thread with the
 * result. After a failure, startPreview tries to open the camera once more itself.
 */
package unnamed;

import android.os.AsyncTask;

final class OpenCameraTask extends AsyncTask {
    final CameraFlashController controller;

    @Override
    protected final Object doInBackground(Object... params) {
        return Boolean.valueOf(this.controller.openCamera());
    }

    OpenCameraTask(CameraFlashController cameraFlashController) {
        this.controller = cameraFlashController;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            this.controller.startPreview(true);
        } else {
            this.controller.startPreview(false);
        }
    }
}
