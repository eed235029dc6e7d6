/*
 * On each message, calls owner.a.e(owner) only when owner.a.f accepts the parameter map; the
 * target is ignored.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;
import com.google.android.gms.internal.ads.zzff;

import java.util.Map;

public final class MessageHandler implements zzv {
  public final zzff owner;

  public MessageHandler(zzff owner) {
    this.owner = owner;
  }

  @Override
  public final void zza(Object target, Map params) {
    if (owner.a.f(params)) {
      owner.a.e(owner);
    }
  }
}
