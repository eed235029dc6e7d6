/*
 * Checks the boot receiver. Alarms armed by remind() are cleared, and then a boot broadcast must
 * arm an alarm for each stored reminder except the past one-off. Future reminders keep their time;
 * each past repeating reminder moves on one month and is stored with its new time.
 */
package com.jaltavia.android.service;

import android.app.AlarmManager;
import android.content.Intent;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.dao.NotificationDAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import static com.jaltavia.android.service.ReminderTest.*;
import static org.junit.Assert.assertEquals;

public class BootTest extends AppTestBase {

    @Test
    public void bootRearmsFutureAndMovesPastRepeatingOn() {
        int y = Calendar.getInstance().get(Calendar.YEAR);
        long future = at(y + 1, Calendar.MAY, 3).getTimeInMillis();
        // Expected moves: December 10 two years back becomes January 10 of last year. March 31 two
        // years back becomes April 30 of the same year, with the day clamped to April's end. Each
        // is only one month on, even if that is still in the past.
        long december = at(y - 1, Calendar.JANUARY, 10).getTimeInMillis();
        long march = at(y - 2, Calendar.APRIL, 30).getTimeInMillis();
        remind("111111111111", at(y + 1, Calendar.MAY, 3), 0);
        remind("222222222222", at(y - 2, Calendar.DECEMBER, 10), 1);
        remind("333333333333", at(y - 2, Calendar.MARCH, 31), 1);
        remind("444444444444", at(y - 2, Calendar.MARCH, 10), 0);
        // Clears what remind() armed, so every alarm counted below was set by the boot receiver.
        app.getSystemService(AlarmManager.class).cancelAll();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the broadcast's receiver on the main looper.
        idle();

        HashSet<Long> armed = new HashSet<>();
        for (ScheduledAlarm a : alarms()) armed.add(a.triggerAtTime);
        // Three of four: the past one-off reminder gets no alarm.
        assertEquals(3, alarms().size());
        assertEquals(new HashSet<>(Arrays.asList(future, december, march)), armed);
        assertEquals(december, NotificationDAO.findByCustomerCode("222222222222").getReminderTimestamp());
        assertEquals(march, NotificationDAO.findByCustomerCode("333333333333").getReminderTimestamp());
    }
}
