/*
 * Exercises bill reminders from end to end. remind() stores a NotificationModel and arms its alarm
 * with AlarmTask. fire() starts NotifyService with the armed alarm's intent and waits for the
 * notification. The tests then read the stored timestamp, the next alarm, and the notification's
 * text and tap intent. What the mock server answers for the bill path decides between the amount,
 * paid and error outcomes. BootTest reuses the static helpers.
 */
package com.jaltavia.android.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.task.AlarmTask;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.fragment.HomeFragment;
import com.jaltavia.android.ui.fragment.InvoiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTestBase {
    static final String CODE = "123456789012";

    /** A stored reminder, armed as NotificationSetting arms it. */
    public static NotificationModel remind(String code, Calendar at, int repeat) {
        NotificationModel n = new NotificationModel();
        n.setCustomerCode(code);
        n.setIsRepeat(repeat);
        n.setReminderTimestamp(at.getTimeInMillis());
        NotificationDAO.insert(n);
        // Runs the task on the test thread, so the alarm is armed before remind() returns.
        new AlarmTask(RuntimeEnvironment.getApplication(), at, n).run();
        return n;
    }

    public static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Sets 09:00:00 on that day, with month 0-based as Calendar counts it; milliseconds are
        // cleared below so timestamps compare exactly.
        c.set(year, month, day, 9, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static Intent alarmIntent() {
        // The first scheduled alarm; each test keeps at most one alarm armed when it reads this.
        return shadowOf(alarms().get(0).operation).getSavedIntent();
    }

    /** Fires the armed alarm and waits for the notification of that period. */
    Notification fire(String period) throws Exception {
        Robolectric.buildService(NotifyService.class, alarmIntent()).create().startCommand(0, 1);
        // The tag is the 32-digit lowercase hex MD5 of code plus period. %032x restores the
        // leading zeros BigInteger drops, giving the same text as MD5.asHex's per-byte %02x.
        String tag = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest((CODE + period).getBytes("UTF-8"))));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(nm).getNotification(tag, 0) != null);
        return shadowOf(nm).getNotification(tag, 0);
    }

    static int storedMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(NotificationDAO.findByCustomerCode(CODE).getReminderTimestamp());
        // Packs year and month as yyyymm: December 2030 gives 2030*100 + 11 + 1 = 203012.
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    @Test
    public void onlineReminderNotifiesAmountPerLanguageAndRollsOn() throws Exception {
        answer("/api/pln", 200, "{\"bill_number\":\"" + CODE + "\",\"bill_amount\":1234567}");
        remind(CODE, at(2030, Calendar.DECEMBER, 31), 1);
        Notification note = fire("203012");
        assertEquals("/api/pln?bill_number=" + CODE + "&period=203012", takeRequest().getPath());
        // "1.234.567" is the dotted grouping formatThousandSeparator gives for language "1".
        assertEquals(app.getString(R.string.your_bill_notification_information_template, CODE, "1.234.567"),
                shadowOf(note).getContentText().toString());
        // The repeating reminder fired for December 2030 is now stored for January 2031, and the
        // single alarm is armed at that stored time.
        assertEquals(203101, storedMonth());
        assertEquals(1, alarms().size());
        assertEquals(NotificationDAO.findByCustomerCode(CODE).getReminderTimestamp(), alarms().get(0).triggerAtTime);

        // Any language other than "1" groups with commas, so the next notification shows
        // 1,234,567.
        MyApplication.getSettings().language_id = "2";
        note = fire("203101");
        assertTrue(shadowOf(note).getContentText().toString().contains(" 1,234,567"));
        assertEquals(203102, storedMonth());
    }

    @Test
    public void lastOfflineRetryMovesRepeatingReminderToTheMonthsEnd() {
        remind(CODE, at(2031, Calendar.JANUARY, 31), 1);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A retry count of 3 is what this test passes to make the service take its last-retry
        // path.
        Intent last = new Intent(alarmIntent()).putExtra(NotifyService.INTENT_BILL_RETRY, 3);
        Robolectric.buildService(NotifyService.class, last).create().startCommand(0, 1);
        NotificationModel moved = NotificationDAO.findByCustomerCode(CODE);
        // January 31 moves to February 28, the end of the month, since 2031 is not a leap year,
        // and does not run over into March.
        assertEquals(at(2031, Calendar.FEBRUARY, 28).getTimeInMillis(), moved.getReminderTimestamp());
        assertEquals(new Date(moved.getReminderTimestamp()).toString(), moved.getReminderDate());
    }

    @Test
    public void tappedBillNotificationOpensInvoiceOrSaysPaid() throws Exception {
        answer("/api/pln", 200, "{\"bill_amount\":5000}");
        remind(CODE, at(2030, Calendar.MARCH, 10), 0);
        // With a nonzero amount, tapping the notification opens the home tab with an invoice child
        // fragment tagged INVOICE_FORM.
        HomeActivity home = launchHome(shadowOf(fire("203003").contentIntent).getSavedIntent()).get();
        HomeFragment f = (HomeFragment) home.pageAdapter.getItem(0);
        assertTrue(f.getChildFragmentManager().findFragmentByTag("INVOICE_FORM") instanceof InvoiceFragment);

        // An amount of 0 makes the tap show the already-paid dialog instead.
        answer("/api/pln", 200, "{\"bill_amount\":0}");
        remind(CODE, at(2030, Calendar.APRIL, 10), 0);
        home = launchHome(shadowOf(fire("203004").contentIntent).getSavedIntent()).get();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.bill_is_already_paid), d.getContentView().getText().toString());
    }

    @Test
    public void failuresRetryThenErrorNotificationOpensReminderDialog() throws Exception {
        // One month back, so the reminder is already due when fired.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, -1);
        remind(CODE, now, 0);
        long t = now.getTimeInMillis();
        answer("/api/pln", 500, "");
        // Three failures in turn: a 500 reply, then a 200 with an empty body, then no network.
        // Each must re-arm one alarm 5 seconds more past the reminder time (t+5000, t+10000,
        // t+15000), carrying the retry count.
        for (int retry = 1; retry <= 3; retry++) {
            if (retry == 2) answer("/api/pln", 200, "");
            if (retry == 3) shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Robolectric.buildService(NotifyService.class, alarmIntent()).create().startCommand(0, 1);
            long due = t + 5000L * retry;
            waitFor(() -> alarms().size() == 1 && alarms().get(0).triggerAtTime == due);
            Thread.sleep(100);
            assertEquals(retry, alarmIntent().getIntExtra(NotifyService.INTENT_BILL_RETRY, 0));
        }
        String period = String.format("%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Firing once more after three retries gives the error notification.
        Notification note = fire(period);
        assertEquals(app.getString(R.string.your_bill_notification_information_error_template),
                shadowOf(note).getContentText().toString());

        HomeActivity home = launchHome(shadowOf(note.contentIntent).getSavedIntent()).get();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title shows the period as MM/yyyy, e.g. "203012" becomes "12/2030".
        assertEquals(home.getString(R.string.bill_reminder, period.substring(4) + "/" + period.substring(0, 4)),
                d.getTitleView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        HomeFragment f = (HomeFragment) home.pageAdapter.getItem(0);
        assertEquals(CODE, f.txtCustomerCode.getText().toString());
        // The month spinner is 0-based. The year spinner counts back from the current year, so a
        // reminder from last December sits at position 1.
        assertEquals(now.get(Calendar.MONTH), ((Spinner) f.getView().findViewById(R.id.cboMonth)).getSelectedItemPosition());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - now.get(Calendar.YEAR),
                ((Spinner) f.getView().findViewById(R.id.cboYear)).getSelectedItemPosition());
    }
}
