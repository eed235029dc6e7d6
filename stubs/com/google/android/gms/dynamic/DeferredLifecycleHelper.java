// Stand-in for Google Play services' DeferredLifecycleHelper (its obfuscated members as
// unnamed.InflateCallback uses them).
package com.google.android.gms.dynamic;

public abstract class DeferredLifecycleHelper {
    public LifecycleDelegate a;

    public interface a {
        void a(LifecycleDelegate delegate);

        int b();
    }
}
