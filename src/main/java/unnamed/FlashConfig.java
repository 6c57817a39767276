/*
 * Holds the flashlight's global settings as mutable static fields that any class can read or
 * change at runtime.
 */
package unnamed;

/**
 * The flashlight configuration's values.
 */
public final class FlashConfig {
    public static boolean flashEnabled = true;
    public static boolean torchEnabled = true;
    public static String  sdkToken     = "YOUR_SDK_TOKEN";

    public static int     startupMode  = 1;
    public static int     maxSeconds   = 60;

    public static boolean debugMode    = false;
}
