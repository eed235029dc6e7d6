// Stand-in for the Google ads internal type zzamy (as unnamed.AdIdDebugLoggingTask and
// ByteBodyRequest use it). Ad debug logging is not rebuilt: zzaf keeps nothing.
package com.google.android.gms.internal.ads;

public abstract class zzamy {
    public static void zzaf(boolean enabled) {
    }

    public abstract void zzdg(String response);
}
