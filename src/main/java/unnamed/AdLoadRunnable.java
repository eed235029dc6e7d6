package unnamed;

import com.google.android.gms.internal.ads.zzuu;
import com.google.android.gms.internal.ads.zzvf;
import com.google.android.gms.internal.ads.zzvw;

/**
 * Loads the request into the view and reports to the callback.
 */
public final class AdLoadRunnable implements Runnable {
  public final zzvf view;
  public final zzvw request;
  public final zzuu callback;

  public AdLoadRunnable(zzvf view, zzvw request, zzuu callback) {
    this.view = view;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    view.zza(request, callback);
  }
}
