// Stand-in for the Google ads internal type zzane, its logger (as the classes in unnamed/ call it).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzane {
    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void zzc(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    public static void zzdk(String message) {
        Log.d("Ads", message);
    }
}
