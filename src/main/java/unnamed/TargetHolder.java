/*
 * Holds one zzaqw reference, fixed at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaqw;

public final class TargetHolder {
  public final zzaqw target;

  public TargetHolder(zzaqw target) {
    this.target = target;
  }
}
