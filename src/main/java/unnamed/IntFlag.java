/*
 * Converts a raw flag value to Integer: Integers pass through, Longs are narrowed with intValue,
 * numeric Strings are parsed, and anything else is logged as an error and yields null.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzcw;
import com.google.android.gms.internal.measurement.zzdc;

public final class IntFlag extends zzcw {
  public IntFlag(zzdc source, String name, Integer defValue) {
    super(source, name, defValue, null);
  }

  @Override
  public final Object f(Object value) {
    Integer asInt;
    if (value instanceof Integer) {
      asInt = (Integer) value;
    } else if (value instanceof Long) {
      // intValue keeps the low 32 bits, so 4294967297L becomes 1.
      asInt = ((Long) value).intValue();
    } else {
      if (value instanceof String) {
        try {
          return Integer.parseInt((String) value);
        } catch (NumberFormatException e) {
        }
      }

      Log.e("PhenotypeFlag", "Invalid int value for " + super.zzjq() + ": " + value);
      asInt = null;
    }

    return asInt;
  }
}
