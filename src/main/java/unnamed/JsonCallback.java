/*
 * On success, zzh casts the target to zzaqw and calls its zza with the stored name and JSON
 * payload; zzb ignores the failure.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzanl;
import com.google.android.gms.internal.ads.zzaqw;

import org.json.JSONObject;

public final class JsonCallback implements zzanl {
  public final String name;
  public final JSONObject payload;

  public JsonCallback(String name, JSONObject payload) {
    this.name = name;
    this.payload = payload;
  }

  @Override
  public final void zzb(Throwable throwable) {}

  @Override
  public final void zzh(Object target) {
    ((zzaqw) target).zza(name, payload);
  }
}
