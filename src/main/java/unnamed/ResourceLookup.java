/*
 * Resolves resources by name through getIdentifier in the app's own package, for the layout, view
 * id and string types.
 */
package unnamed;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public final class ResourceLookup {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0 from getIdentifier, and getString then throws
        // Resources.NotFoundException.
        return context.getString(getId(context, name, "string"));
    }

}
