/*
 * Checks a customer's bill when a reminder alarm fires and, after repeated failures, shows an
 * error notification and schedules the next monthly reminder. An alarm intent reaches
 * onStartCommand carrying the customer code, bill period, alarm time, retry count and notification
 * id. With a connection, it hands these to a BillInquiryConnection and a BillNotificationListener;
 * without one, it goes to scheduleOrShowNotification with the retry count raised. That method
 * either re-arms the same service intent through AlarmManager or, once retries run out, posts the
 * notification and, for repeating reminders, stores and schedules the next month through
 * NotificationDAO and AlarmTask. postNotification enters that same path from outside.
 */
package com.jaltavia.android.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jaltavia.android.R;
import com.jaltavia.android.conn.BillInquiryConnection;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.task.AlarmTask;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.utils.MD5;
import com.jaltavia.android.utils.Utils;

import java.util.Calendar;

import unnamed.BillNotificationListener;

public class NotifyService extends Service {

    /**
     * This key is only ever used for a boolean extra: onStartCommand acts on an intent only when
     * it is true, and AlarmTask and the retry path below both set it.
     */
    public static final String INTENT_NOTIFY = "com.jaltavia.android.service.INTENT_NOTIFY";
    /**
     * These keys are written by AlarmTask and by the retry path below and read back in
     * onStartCommand, so both sides must use the same names.
     */
    public static final String INTENT_ALARM_DATE = "alarm_date";
    public static final String INTENT_CUSTOMER_CODE = "customer_code";
    public static final String INTENT_BILL_PERIOD = "bill_period";
    public static final String INTENT_BILL_PERIOD_FORMATTED = "bill_period_formatted";
    public static final String INTENT_NOTIFICATION_ID = "notification_id";
    public static final String INTENT_BILL_RETRY = "bill_retry";
    public static final String INTENT_BILL_DATA = "bill_data";

    /**
     * Set in onCreate and used to post the error notification, so it is only ready once the system
     * has created the service.
     */
    public NotificationManager mNM;

    /**
     * Returned from onBind; ServiceBinder adds no methods, so a bound client gets no handle to
     * this service through it.
     */
    public final IBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public class ServiceBinder extends Binder {
    }

    /**
     * Enters the same schedule-or-notify path that onStartCommand uses; nothing is added to retry
     * here, so the caller passes the count it wants checked.
     */
    public static void postNotification(final NotifyService service,
                                        final int alarmId, final String customerCode,
                                        final String billPeriod, final String billPeriodFormatted,
                                        final long alarmDate, final int retry) {
        service.scheduleOrShowNotification(alarmId, customerCode, billPeriod,
                billPeriodFormatted, alarmDate, retry);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // Intents without the notify flag are ignored and the service just returns.
        boolean isNotify = intent.getBooleanExtra(INTENT_NOTIFY, false);
        if (isNotify) {
            final String customerCode = intent.getStringExtra(INTENT_CUSTOMER_CODE);
            final String billPeriod = intent.getStringExtra(INTENT_BILL_PERIOD);
            final String billPeriodFormatted = intent.getStringExtra(INTENT_BILL_PERIOD_FORMATTED);
            // Missing extras default to 0, so an intent without them is treated as retry 0 with
            // alarm time 0.
            final long alarmDate = intent.getLongExtra(INTENT_ALARM_DATE, 0);
            final int retry = intent.getIntExtra(INTENT_BILL_RETRY, 0);
            final int alarmId = intent.getIntExtra(INTENT_NOTIFICATION_ID, 0);
            // With a connection, the inquiry runs with a listener holding the same values, retry
            // unchanged; without one, this attempt counts as a failure and retry goes up by one.
            // For example, a first alarm with retry 0 and no connection schedules retry 1.
            if (Utils.checkConn(this, false)) {
                BillInquiryConnection connection = new BillInquiryConnection(NotifyService.this,
                        customerCode, billPeriod, true, new BillNotificationListener(this,
                        billPeriodFormatted, customerCode, billPeriod, alarmId, alarmDate, retry));
                connection.execute();
            } else {
                scheduleOrShowNotification(alarmId, customerCode,
                        billPeriod, billPeriodFormatted, alarmDate, retry + 1);
            }
        }

        // If the process is killed, the service is not recreated unless another intent arrives, so
        // pending work rests on the alarms already set.
        return START_NOT_STICKY;
    }

    /**
     * Retries 0 through 3 re-arm an alarm and anything above 3 gives up. Coming from
     * onStartCommand, failed attempts schedule retries 1, 2 and 3, and the fourth failure (retry
     * 4) shows the error notification.
     */
    public final void scheduleOrShowNotification(final int alarmId, final String customerCode,
                                                 final String billPeriod, final String billPeriodFormatted,
                                                 final long alarm, final int retry) {
        if (retry <= 3) {
            // Alarm setup runs on a new thread; the captured parameters are final, so the thread
            // only reads them.
            new Thread() {
                @Override
                public void run() {
                    Intent intent = new Intent(NotifyService.this, NotifyService.class);
                    // The customer code as action and alarmId as request code decide which
                    // PendingIntent this matches, since extras are not compared. AlarmTask builds
                    // the same action and request code, so a retry takes over that alarm and
                    // FLAG_UPDATE_CURRENT replaces its extras.
                    intent.setAction(customerCode);
                    intent.putExtra(INTENT_NOTIFY, true);
                    // The new time is 5 seconds after the given alarm time, not after now, and it
                    // is passed back in each round: an alarm at time T gives retries at T+5000,
                    // T+10000 and T+15000 ms. A time already past makes the RTC alarm go off at
                    // once.
                    long alarmDate = alarm + 5000; //execute after 5 seconds
                    intent.putExtra(INTENT_ALARM_DATE, alarmDate);
                    intent.putExtra(INTENT_CUSTOMER_CODE, customerCode);
                    intent.putExtra(INTENT_BILL_PERIOD, billPeriod);
                    intent.putExtra(INTENT_BILL_PERIOD_FORMATTED, billPeriodFormatted);
                    intent.putExtra(INTENT_BILL_RETRY, retry);
                    intent.putExtra(INTENT_NOTIFICATION_ID, alarmId);
                    PendingIntent pendingIntent = PendingIntent.getService(NotifyService.this, alarmId,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    try {
                        // Clears any alarm already set for this PendingIntent; an exception here
                        // is ignored so that set still runs.
                        alarmMgr.cancel(pendingIntent);
                    } catch (Exception e) {
                    }
                    // RTC uses wall-clock time and does not wake the device, so an alarm due while
                    // it sleeps is delivered when it next wakes.
                    alarmMgr.set(AlarmManager.RTC, alarmDate, pendingIntent);
                }
            }.start();
        } else {
            // The title puts the formatted bill period into the bill_reminder string; the body is
            // a fixed error text shown in full through BigTextStyle.
            String title = String.format(getString(R.string.bill_reminder), billPeriodFormatted);
            String message = getString(R.string.your_bill_notification_information_error_template);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotifyService.this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            Intent resultIntent = new Intent(NotifyService.this, HomeActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean(INTENT_NOTIFY, true);
            bundle.putString(INTENT_CUSTOMER_CODE, customerCode);
            bundle.putString(INTENT_BILL_PERIOD, billPeriod);
            bundle.putString(INTENT_BILL_PERIOD_FORMATTED, billPeriodFormatted);
            bundle.putParcelable(INTENT_BILL_DATA, null);
            resultIntent.putExtras(bundle);
            // A fresh action each time makes this intent differ from earlier ones, so getActivity
            // creates a new PendingIntent instead of updating one made for an earlier notification
            // with the same alarmId.
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));

            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(NotifyService.this, alarmId, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
            MD5 md5 = new MD5();
            // The tag is the MD5 hex of customer code plus bill period, with id 0, so a later
            // notification for the same customer and period replaces this one while other pairs
            // show side by side.
            final String tag = customerCode + billPeriod;
            md5.Update(tag);
            String checksum = md5.asHex();
            md5.Final();
            mNM.notify(checksum, 0,
                    mBuilder.build());

            //check repeat flag and reschedule for the next month
            NotificationModel model = NotificationDAO.findByCustomerCode(customerCode);
            // The next reminder is computed from the stored reminderTimestamp, not from the alarm
            // that just fired, and is saved before AlarmTask arms it; a customer with no model or
            // no repeat flag gets no further alarm.
            if (model != null && model.getIsRepeat() == 1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(model.getReminderTimestamp());
                // MONTH is 0-based. A November reminder (10) moves to December (11); a December
                // one (11) gives 12 and rolls to January of the next year. Adding the month keeps
                // a late day within a shorter month, so January 31 moves to the end of February.
                int month = calendar.get(Calendar.MONTH) + 1;
                if (month > 11) {
                    int year = calendar.get(Calendar.YEAR) + 1;
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                } else {
                    calendar.add(Calendar.MONTH, 1);
                }
                model.setReminderTimestamp(calendar.getTimeInMillis());
                model.setReminderDate(calendar.getTime().toString());
                NotificationDAO.update(model.getId(), model);
                // run() is called directly, so the alarm is set on the current thread rather than
                // on a thread of its own.
                new AlarmTask(this, calendar, model).run();
            }
        }
    }
}
