// Stand-in for the Google ads internal type zzkb: the ads client, whose initialize starts nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzkb {
    private static final zzkb INSTANCE = new zzkb();

    public static zzkb zzik() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
