// Stand-in for the Google ads internal type zzxe: its mediation adapter zzbtx (as
// unnamed.DestroyRunnable uses it).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public abstract class zzxe {
    public Adapter zzbtx;

    public interface Adapter {
        void destroy() throws RemoteException;
    }
}
