package com.jaltavia.android.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.*;

public class UtilsRulesTest {

    @Test
    public void splitIsLiteralAndKeepsEmptyFields() {
        assertArrayEquals(new String[]{"1", "", "x", "", ""}, StringUtils.split("1||x||", "|"));
        assertArrayEquals(new String[]{"http://h/a", "b=1&c="}, StringUtils.split("http://h/a?b=1&c=", "?"));
        assertArrayEquals(new String[]{""}, StringUtils.split("", "|"));
    }

    @Test
    public void thousandSeparatorFollowsLanguage() {
        assertEquals("1.234.567", StringUtils.formatThousandSeparator("1234567", "1"));
        assertEquals("1,234,567", StringUtils.formatThousandSeparator("1234567", "2"));
        assertEquals("-123.456", StringUtils.formatThousandSeparator("-123456", "1"));
        assertEquals("-999", StringUtils.formatThousandSeparator("-999", "1"));
        assertEquals("0", StringUtils.formatThousandSeparator("0", "2"));
    }

    @Test
    public void md5HexOfAddedText() {
        MD5 md5 = new MD5();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.asHex());
        md5.Update("a");
        md5.Update("bc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.asHex());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.asHex());
    }

    @Test
    public void calendarPaddingUtcTextAndDateCheck() {
        assertEquals("00", CalendarUtils.padTwoDigits(0));
        assertEquals("09", CalendarUtils.padTwoDigits(9));
        assertEquals("10", CalendarUtils.padTwoDigits(10));
        assertEquals("12", CalendarUtils.padTwoDigits(12));

        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 5, 7, 8, 9);
        assertEquals("20240105T070809Z", CalendarUtils.dateToUTC(cal.getTime()));
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, CalendarUtils.getCurrentMonth());

        assertTrue(CalendarUtils.validateDateDDMMYY("05-01-2024", "-"));
        assertTrue(CalendarUtils.validateDateDDMMYY("31-12-2024", "-"));
        assertFalse(CalendarUtils.validateDateDDMMYY("45-01-2024", "-"));
        assertFalse(CalendarUtils.validateDateDDMMYY("05-13-2024", "-"));
        assertFalse(CalendarUtils.validateDateDDMMYY("05-01", "-"));
        assertFalse(CalendarUtils.validateDateDDMMYY("05--2024", "-"));
        assertFalse(CalendarUtils.validateDateDDMMYY("ab-01-2024", "-"));
    }
}
