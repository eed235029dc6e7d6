/*
 * When run, destroys the adapter's zzbtx; a RemoteException is logged through zzane.zzc and does
 * not reach the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzxe;

public final class DestroyRunnable implements Runnable {
  public final zzxe adapter;

  public DestroyRunnable(zzxe adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void run() {
    try {
      adapter.zzbtx.destroy();
    } catch (RemoteException ex) {
      zzane.zzc("Could not destroy mediation adapter.", ex);
    }
  }
}
