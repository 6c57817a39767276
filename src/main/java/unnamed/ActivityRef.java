/*
 * A CameraListener that only stores a FlashlightActivity reference and declares no methods itself.
 */
package unnamed;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class ActivityRef implements CameraListener {
    
    final FlashlightActivity activity;

    public ActivityRef(FlashlightActivity a) {
        super();
        this.activity = a;
    }

}
