/*
 * Replays an activity-start event: given any ActivityLifecycleCallbacks, zza reports
 * onActivityStarted for the activity captured at construction.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzcv;

public final class ActivityStartedCallback implements zzcv {
  public final Activity activity;

  public ActivityStartedCallback(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void zza(Application.ActivityLifecycleCallbacks callback) {
    callback.onActivityStarted(activity);
  }
}
