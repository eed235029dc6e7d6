/*
 * Builds the NotifyService intent for one saved reminder and sets it as a wall-clock alarm at the
 * given calendar time. The bill period extras come from that calendar's year and month. The
 * PendingIntent is keyed by the model's id and customer code, so running it again for the same
 * model moves the existing alarm.
 */
package com.jaltavia.android.service.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.NotifyService;

import java.util.Calendar;

public class AlarmTask implements Runnable {

    public final Context context;
    public final AlarmManager alarmManager;
    /**
     * Kept by reference, so changing the calendar before run() changes both the alarm time and the
     * bill period.
     */
    public final Calendar calendar;
    public NotificationModel model;

    public AlarmTask(Context context, Calendar calendar, NotificationModel model) {
        this.context = context;
        // The AlarmManager is looked up once here, so the context must already be usable at
        // construction.
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.calendar = calendar;
        this.model = model;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, NotifyService.class);
        intent.setAction(model.getCustomerCode());
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        intent.putExtra(NotifyService.INTENT_NOTIFICATION_ID, model.getId());
        intent.putExtra(NotifyService.INTENT_ALARM_DATE, calendar.getTimeInMillis());
        intent.putExtra(NotifyService.INTENT_CUSTOMER_CODE, model.getCustomerCode());

        int year = calendar.get(Calendar.YEAR);
        // MONTH is 0-based, hence the +1. Month index 2 gives billPeriod as the year followed by
        // 03 and the formatted text 03/ followed by the year; index 10 gives 11 with no padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        String billPeriod = String.valueOf(year);
        String billPeriodFormatted = String.valueOf(year);
        if (month < 10) {
            billPeriod += ("0" + String.valueOf(month));
            billPeriodFormatted = "0" + String.valueOf(month) + "/" + billPeriodFormatted;
        } else {
            billPeriod += String.valueOf(month);
            billPeriodFormatted = String.valueOf(month) + "/" + billPeriodFormatted;
        }
        intent.putExtra(NotifyService.INTENT_BILL_PERIOD, billPeriod);
        intent.putExtra(NotifyService.INTENT_BILL_PERIOD_FORMATTED, billPeriodFormatted);

        // Uses the same action and request code as the retry alarms in NotifyService, so
        // FLAG_UPDATE_CURRENT refreshes the extras and set replaces any earlier alarm for this
        // model.
        PendingIntent pendingIntent = PendingIntent.getService(context, model.getId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }
}
