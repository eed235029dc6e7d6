// Stand-in for the Google ads internal type zza (the request error ByteBodyRequest may throw).
package com.google.android.gms.internal.ads;

public class zza extends Exception {
}
