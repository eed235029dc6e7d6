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
      asInt = ((Long) value).intValue();
    } else {
      if (value instanceof String) {
        try {
          return Integer.parseInt((String) value);
        } catch (NumberFormatException e) {
        }
      }

      String key = super.zzjq();
      String valueStr = String.valueOf(value);
      // 24 is the fixed text: "Invalid int value for " (22 characters) plus ": " (2).
      int capacity = BillPeriodFormatter.lengthPlus(key, 24);
      Log.e("PhenotypeFlag",
          BillPeriodFormatter.concat(valueStr.length() + capacity,
              "Invalid int value for ", key, ": ", valueStr));
      asInt = null;
    }

    return asInt;
  }
}
