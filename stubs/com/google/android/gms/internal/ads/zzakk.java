// Stand-in for the Google ads internal type zzakk: its main-thread Handler zzcrm.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zzakk {
    public static final Handler zzcrm = new Handler(Looper.getMainLooper());
}
