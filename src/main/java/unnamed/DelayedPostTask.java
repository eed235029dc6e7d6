/*
 * Each zzlx call schedules a new AdLoadRunnable carrying the view, request and callback on
 * zzakk.zzcrm with a 10000 delay, rather than running it at once.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzakk;
import com.google.android.gms.internal.ads.zzuu;
import com.google.android.gms.internal.ads.zzuv;
import com.google.android.gms.internal.ads.zzvf;
import com.google.android.gms.internal.ads.zzvw;

public final class DelayedPostTask implements zzuv {
  public final zzvf view;
  public final zzvw request;
  public final zzuu callback;

  public DelayedPostTask(zzvf view, zzvw request, zzuu callback) {
    this.view = view;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void zzlx() {
    zzakk.zzcrm.postDelayed(new AdLoadRunnable(view, request, callback), 10000L);
  }
}
