/*
 * Inflate step for DeferredLifecycleHelper: a() forwards onInflate to helper.a with the captured
 * activity, saved state and extras, ignoring the LifecycleDelegate it is given, and b() returns 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

public final class InflateCallback implements DeferredLifecycleHelper.a {
  public final DeferredLifecycleHelper helper;
  public final Activity activity;
  public final Bundle savedState;
  public final Bundle extras;

  public InflateCallback(DeferredLifecycleHelper helper, Activity activity, Bundle bundle, Bundle bundle2) {
    this.helper = helper;
    this.activity = activity;
    this.savedState = bundle;
    this.extras = bundle2;
  }

  @Override
  public final void a(LifecycleDelegate supplied) {
    helper.a.onInflate(activity, savedState, extras);
  }

  @Override
  public final int b() {
    return 0;
  }
}
