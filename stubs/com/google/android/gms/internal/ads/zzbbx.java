// Stand-in for the Google ads internal type zzbbx (a map value unnamed.EntryIterator wraps).
package com.google.android.gms.internal.ads;

public abstract class zzbbx {
}
