// Stand-in for the Google ads internal type zzff (as unnamed.MessageHandler uses it).
package com.google.android.gms.internal.ads;

import java.util.Map;

public abstract class zzff {
    public Listener a;

    public interface Listener {
        boolean f(Map params);

        void e(zzff source);
    }
}
