// Stand-in for the Google ads internal type zzajx, a background task (as
// unnamed.AdIdDebugLoggingTask extends it).
package com.google.android.gms.internal.ads;

public abstract class zzajx {
    public abstract void onStop();

    public abstract void zzdn();
}
