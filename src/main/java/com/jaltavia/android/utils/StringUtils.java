package com.jaltavia.android.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Cuts text at every occurrence of the separator, taken literally. Empty fields are kept,
     * trailing ones too, so "a||" gives three fields.
     */
    public static String[] split(String text, String separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, pos));
            start = pos + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Groups the digits of a whole number in threes: "." for language "1" (Indonesian), ","
     * for any other.
     */
    public static String formatThousandSeparator(String number, String languageId) {
        String separator = "1".equals(languageId) ? "." : ",";
        String sign = number.startsWith("-") ? "-" : "";
        String digits = number.substring(sign.length());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(separator);
            }
            sb.append(digits.charAt(i));
        }
        return sign + sb.toString();
    }
}
