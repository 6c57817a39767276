// Stand-in for a Google Play services internal class that no package registry serves: only the
// members ParcelableVCreator calls.
package com.google.android.gms.internal;

public final class v {
    public final int b;
    public final boolean c;
    public final boolean d;

    public v(int b, boolean c, boolean d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
