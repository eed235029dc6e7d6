// Stand-in for the Google analytics internal type zzcw, a named flag (as unnamed.IntFlag extends it).
package com.google.android.gms.internal.measurement;

public abstract class zzcw {
    private final String name;

    public zzcw(zzdc source, String name, Object defaultValue, Object unused) {
        this.name = name;
    }

    public abstract Object f(Object value);

    public final String zzjq() {
        return name;
    }
}
