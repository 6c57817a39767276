// Stand-in for a Google Play services internal class that no package registry serves: only the
// members ParcelableLgCreator calls.
package com.google.android.gms.internal;

public final class lg {
    public final int[] a;
    private final int version;

    public lg(int version, int[] a) {
        this.version = version;
        this.a = a;
    }

    public int a() {
        return version;
    }
}
