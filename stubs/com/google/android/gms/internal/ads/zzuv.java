// Stand-in for the Google ads internal type zzuv (as unnamed.DelayedPostTask implements it).
package com.google.android.gms.internal.ads;

public interface zzuv {
    void zzlx();
}
