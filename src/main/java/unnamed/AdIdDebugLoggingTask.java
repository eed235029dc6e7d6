/*
 * Asks Google Play services whether the advertising ID is faked for debug logging, passes that
 * flag to zzamy.zzaf and logs the new setting; zzdn does all the work and onStop does nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.ads.zzajx;
import com.google.android.gms.internal.ads.zzamy;
import com.google.android.gms.internal.ads.zzane;

import java.io.IOException;

public final class AdIdDebugLoggingTask extends zzajx {
    public Context context;
    
    public AdIdDebugLoggingTask(Context context) {
		this.context = context;
	}
 
	@Override
    public final void onStop() {
    }

    @Override
    public final void zzdn() {
        // Stays false if the lookup throws, so a failure is logged and zzaf still runs, with
        // false.
        boolean isFake = false;
        try {
            isFake = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(this.context);
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            zzane.zzb("Fail to get isAdIdFakeForDebugLogging", e);
        }
        zzamy.zzaf(isFake);
        zzane.zzdk("Update ad debug logging enablement as " + isFake);
    }
}
