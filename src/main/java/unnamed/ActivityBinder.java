/*
 * Keeps a FlashlightActivity reference in a SirenListener subclass and adds no behavior of its
 * own.
 */
package unnamed;

import com.sylalor.hd.flashlight.FlashlightActivity;

public final class ActivityBinder extends SirenListener {
    
    final FlashlightActivity activity;

    public ActivityBinder (FlashlightActivity a) {
        super();
        this.activity = a;
    }
    
}
