// Stand-in for the Google ads internal type zzcv (as unnamed.ActivityStartedCallback implements
// it).
package com.google.android.gms.internal.ads;

import android.app.Application;

public interface zzcv {
    void zza(Application.ActivityLifecycleCallbacks callback);
}
