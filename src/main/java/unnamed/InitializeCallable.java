/*
 * When called, initializes the zzkb.zzik() instance with the given Context and returns null, as
 * there is no result.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzkb;

import java.util.concurrent.Callable;

public final class InitializeCallable implements Callable {
  public final Context context;

  public InitializeCallable(Context context) {
    this.context = context;
  }

  @Override
  public final Object call() throws Exception {
    zzkb.zzik().initialize(context);
    return null;
  }
}
