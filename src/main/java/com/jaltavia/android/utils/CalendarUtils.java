package com.jaltavia.android.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Constant factor for the milliseconds in a second.
     */
    public static final long SECOND_FACTOR = 1000l;

    /**
     * Constant factor for the milliseconds in a minute.
     */
    public static final long MINUTE_FACTOR = 60000l;

    /**
     * Constant factor for the milliseconds in an hour.
     */
    public static final long HOUR_FACTOR = 3600000l;

    /**
     * Constant factor for the milliseconds in a day.
     */
    public static final long DAY_FACTOR = 24l * 3600000l;

    /**
     * Pad single digit into two.
     *
     * @param val Value
     * @return String
     */
    public static String padTwoDigits(int val) {
        // Values of 9 and below take the "0" prefix path; larger values are returned unchanged.
        return val > 9 ? String.valueOf(val) : "0" + val;
    }

    /**
     * Adjust time from default timezone to UTC.
     *
     * @param time Date time
     * @return    Date time in UTC
     */
    public static long adjustTimeFromDefaultTimezone(long time) {
        // Uses the offset in effect at time; at UTC+7 this subtracts 25,200,000 ms.
        return time  - TimeZone.getDefault().getOffset(time);
    }

    /**
     * Adjust UTC time to default timezone.
     *
     * @param time Date time
     * @return    Date time in default timezone
     */
    public static long adjustTimeToDefaultTimezone(long time) {
        return time  + TimeZone.getDefault().getOffset(time);
    }

    /**
     * Format date into UTC date format.
     *
     * @param date   Date
     * @return String
     */
    public static String dateToUTC(Date date) {
        // Result is year, two-digit month, day, "T", hour, minute, second, then "Z", with all
        // fields read in the default time zone.
        StringBuffer dateUrlEnc = new StringBuffer();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar.MONTH is zero-based, hence the +1.
        dateUrlEnc.append(cal.get(Calendar.YEAR))
                .append(padTwoDigits(cal.get(Calendar.MONTH) + 1))
                .append(padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)))
                .append("T")
                .append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)))
                .append(padTwoDigits(cal.get(Calendar.MINUTE)))
                .append(padTwoDigits(cal.get(Calendar.SECOND)))
                .append("Z");

        return dateUrlEnc.toString();
    }

    public static String formatDate(long timeMillis, String pattern) {
        try {
            CharSequence sq = DateFormat.format(pattern, new Date(timeMillis));
            return sq.toString();
        }catch(Exception e) {
            return "";
        }
    }

    public static String formatRSSPubDate(long timeMillis) {
        // HH is the 24-hour clock, so morning and afternoon times differ.
        return formatDate(timeMillis, "EEE, dd MMM yyyy HH:mm");
    }

    public static String formatRSSPubDateShort(long timeMillis) {
        return formatDate(timeMillis, "EEE, MMM dd, yyyy");
    }

    public static int getCurrentMonth() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return (calendar.get(Calendar.MONTH) + 1);
    }

    public static int getCurrentYear() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * Get default timezone offet.
     *
     * @return Offset time in millis
     */
    public static long getDefaultTimeZoneOffset() {
        long milis = 0;
        TimeZone tz = TimeZone.getDefault();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));

        // Milliseconds since local midnight, so 14:30:05 gives 52,205,000.
        milis = c.get(Calendar.HOUR_OF_DAY) * CalendarUtils.HOUR_FACTOR;
        milis += c.get(Calendar.MINUTE) * CalendarUtils.MINUTE_FACTOR;
        milis += c.get(Calendar.SECOND) * CalendarUtils.SECOND_FACTOR;

        // Always below 86,400,000, so the int cast cannot overflow.
        int epoch = (int) milis;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);

        // The result includes any daylight saving shift in effect today at this time.
        return tz.getOffset(GregorianCalendar.AD, year, month, day, day_of_week, epoch);
    }

    /**
     * Validate a date given as day, month and year split by a separator.
     * @param date Date text
     * @param sep Separator between day, month and year
     * @return true if the date can be parsed
     */
    public static boolean validateDateDDMMYY(String date, String sep) {

        String[] d = StringUtils.split(date, sep);

        if (d.length != 3) {
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setLenient(false);
            // d[1] is the month from 1, one more than the zero-based month field.
            calendar.set(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
            // A strict calendar throws on an out-of-range part, such as day 45 or month 13,
            // instead of rolling it over.
            calendar.getTimeInMillis();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
