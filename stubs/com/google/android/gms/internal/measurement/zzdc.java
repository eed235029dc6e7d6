// Stand-in for the Google analytics internal type zzdc (a flag source unnamed.IntFlag passes on).
package com.google.android.gms.internal.measurement;

public abstract class zzdc {
}
