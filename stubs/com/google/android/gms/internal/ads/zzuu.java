// Stand-in for the Google ads internal type zzuu (a callback unnamed.DelayedPostTask passes on).
package com.google.android.gms.internal.ads;

public interface zzuu {
}
