/*
 * When run, hands the request to owner.zzbzd.zzb while holding owner.mLock, so the hand-off is
 * serialized with other code locked on it.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzabh;
import com.google.android.gms.internal.ads.zzajh;

public final class DispatchRunnable implements Runnable {
  public final zzabh owner;
  public final zzajh request;

  public DispatchRunnable(zzabh owner, zzajh request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    synchronized (this.owner.mLock) {
      owner.zzbzd.zzb(request);
    }
  }
}
