// Stand-in for the Google ads internal type zzz, a request's success listener.
package com.google.android.gms.internal.ads;

public interface zzz {
}
