// Stand-in for the Google ads internal type zzav, a string request (as unnamed.ByteBodyRequest
// extends it): no body and no headers of its own, and nothing is ever sent.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Map;

public abstract class zzav {
    public zzav(int method, String url, zzz successListener, zzy errorListener) {
    }

    public abstract void zza(Object response);

    public void zzh(String response) {
    }

    public Map<String, String> getHeaders() throws zza {
        return Collections.emptyMap();
    }

    public byte[] zzg() throws zza {
        return null;
    }
}
