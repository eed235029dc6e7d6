// Stand-in for the Google ads internal type zzabh (as unnamed.DispatchRunnable uses it).
package com.google.android.gms.internal.ads;

public abstract class zzabh {
    public final Object mLock = new Object();
    public Receiver zzbzd;

    public interface Receiver {
        void zzb(zzajh request);
    }
}
