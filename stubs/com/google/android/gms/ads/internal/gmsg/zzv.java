// Stand-in for the Google Mobile Ads internal message handler type zzv (as unnamed.MessageHandler uses it).
package com.google.android.gms.ads.internal.gmsg;

import java.util.Map;

public interface zzv {
    void zza(Object target, Map params);
}
