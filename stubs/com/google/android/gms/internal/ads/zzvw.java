// Stand-in for the Google ads internal type zzvw (an ad request unnamed.DelayedPostTask passes on).
package com.google.android.gms.internal.ads;

public abstract class zzvw {
}
