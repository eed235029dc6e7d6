// Stand-in for the Google ads internal type zzaoj, a settable future (as
// unnamed.ConnectionFailedListener uses it).
package com.google.android.gms.internal.ads;

public abstract class zzaoj {
    public abstract void setException(Throwable throwable);
}
