// Stand-in for the Google ads internal type zzaqw (as unnamed.JsonCallback calls it).
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public interface zzaqw {
    void zza(String name, JSONObject payload);
}
