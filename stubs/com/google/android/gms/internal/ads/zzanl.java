// Stand-in for the Google ads internal type zzanl, a success/failure callback (as
// unnamed.JsonCallback implements it).
package com.google.android.gms.internal.ads;

public interface zzanl {
    void zzb(Throwable throwable);

    void zzh(Object result);
}
