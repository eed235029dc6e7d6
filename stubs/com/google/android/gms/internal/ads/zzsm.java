// Stand-in for the Google ads internal type zzsm: its lock d (as unnamed.ConnectionFailedListener
// uses it).
package com.google.android.gms.internal.ads;

public abstract class zzsm {
    public final Object d = new Object();
}
