// Stand-in for the Google ads internal type zzadh, an annotation (as unnamed.ListenerQueue uses
// it).
package com.google.android.gms.internal.ads;

public @interface zzadh {
}
