// Stand-in for the Google ads internal type zzvf, the ad view that unnamed.AdLoadRunnable loads a
// request into.
package com.google.android.gms.internal.ads;

public abstract class zzvf {
    public abstract void zza(zzvw request, zzuu callback);
}
