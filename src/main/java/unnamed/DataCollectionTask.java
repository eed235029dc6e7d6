/*
 * Deferred task on zzaa that, when a() runs, sets data collection on service.h to the value fixed
 * at construction.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzaa;

public final class DataCollectionTask extends zzaa.a {
  public final zzaa service;
  public final boolean enabled;

  public DataCollectionTask(zzaa service, boolean enabled) {
    service.super(true);
    this.service = service;
    this.enabled = enabled;
  }

  @Override
  public final void a() throws RemoteException {
    service.h.setDataCollectionEnabled(enabled);
  }
}
