/*
 * Turns a failed connection into a failure of the pending future. onConnectionFailed sets a
 * RuntimeException on it while holding the owner's d lock, so it is serialized with other code
 * locked on that object; the ConnectionResult is not passed on.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzaoj;
import com.google.android.gms.internal.ads.zzsm;

public final class ConnectionFailedListener implements BaseGmsClient.BaseOnConnectionFailedListener {
  public final zzsm owner;
  public final zzaoj future;

  public ConnectionFailedListener(zzsm owner, zzaoj future) {
    this.owner = owner;
    this.future = future;
  }

  @Override
  public final void onConnectionFailed(@NonNull ConnectionResult result) {
    synchronized (owner.d) {
      future.setException(new RuntimeException("Connection failed."));
    }
  }
}
