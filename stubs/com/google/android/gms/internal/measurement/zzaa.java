// Stand-in for the Google analytics internal type zzaa: its service h and its inner task a (as
// unnamed.DataCollectionTask uses them). Nothing is collected or sent.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public abstract class zzaa {
    public Service h;

    public interface Service {
        void setDataCollectionEnabled(boolean enabled) throws RemoteException;
    }

    public abstract class a {
        public a(boolean flag) {
        }

        public abstract void a() throws RemoteException;
    }
}
