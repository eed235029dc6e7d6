package unnamed;

/**
 * String joins used when building bill periods, search patterns and log texts.
 */
public final class BillPeriodFormatter {

  public static String concat(String prefix, int value) {
    return prefix + value;
  }

  public static String concat(String prefix, String suffix) {
    return prefix + suffix;
  }

  public static int lengthPlus(String text, int extra) {
    return String.valueOf(text).length() + extra;
  }

  public static String concat(int capacity, String... parts) {
    StringBuilder sb = new StringBuilder(capacity);
    for (String part : parts) {
      sb.append(part);
    }
    return sb.toString();
  }
}
