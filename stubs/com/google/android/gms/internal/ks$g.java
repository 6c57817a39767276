// Stand-in for a Google Play services internal class that no package registry serves: only the
// members ParcelableGCreator calls.
package com.google.android.gms.internal;

import java.util.Set;

public final class ks$g {
    private final Set set;
    private final int i;
    private final boolean flag;
    private final String str;

    public ks$g(Set set, int i, boolean flag, String str) {
        this.set = set;
        this.i = i;
        this.flag = flag;
        this.str = str;
    }

    public Set d() {
        return set;
    }

    public int e() {
        return i;
    }

    public boolean f() {
        return flag;
    }

    public String g() {
        return str;
    }
}
