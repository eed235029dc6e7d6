/*
 * Extends a request type so a caller can supply its own body bytes and headers, each falling back
 * to the superclass when null. Every response string is first given to the zzamy listener through
 * zzdg and then handled by the superclass's zzh.
 */
package unnamed;

import com.google.android.gms.internal.ads.zza;
import com.google.android.gms.internal.ads.zzamy;
import com.google.android.gms.internal.ads.zzav;
import com.google.android.gms.internal.ads.zzy;
import com.google.android.gms.internal.ads.zzz;

import java.util.Map;

public final class ByteBodyRequest extends zzav {
    public final byte[] body;
    public final Map headers;
    public final zzamy listener;

    public ByteBodyRequest(int method, String url, zzz successListener, zzy errorListener, byte[] body, Map headers, zzamy listener) {
        super(method, url, successListener, errorListener);
        this.body = body;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
	public final void zza(Object obj) {
        // zza expects a String; any other type throws ClassCastException before the listener sees
        // it.
        String response = (String)obj;
        listener.zzdg(response);
        super.zzh(response);
    }

    @Override
	public final void zzh(String str) {
        listener.zzdg(str);
        super.zzh(str);
    }

    @Override
	public final Map<String, String> getHeaders() throws zza {
        return this.headers == null ? super.getHeaders() : this.headers;
    }

    @Override
	public final byte[] zzg() throws zza {
        return this.body == null ? super.zzg() : this.body;
    }
}
