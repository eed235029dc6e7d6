// Stand-in for the Google ads internal type zzy, a request's error listener.
package com.google.android.gms.internal.ads;

public interface zzy {
}
