// Stand-in for the Google ads internal type zzajh (a request unnamed.DispatchRunnable hands over).
package com.google.android.gms.internal.ads;

public abstract class zzajh {
}
