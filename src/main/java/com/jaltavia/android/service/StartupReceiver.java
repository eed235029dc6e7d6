/*
 * Re-arms saved bill reminders after the device boots, since AlarmManager alarms do not survive a
 * reboot. Each stored NotificationModel with a future reminder time is scheduled as it is through
 * AlarmTask. A past one that repeats is moved forward a month, saved through NotificationDAO and
 * then scheduled; a past one that does not repeat gets no alarm.
 */
package com.jaltavia.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.task.AlarmTask;

import java.util.Calendar;
import java.util.List;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Other broadcasts reaching this receiver do nothing.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // An exception from any model stops the loop, and the models after it are not
            // scheduled.
            try {
                List<NotificationModel> list = NotificationDAO.findAll();

                // The current time is read once, so every model is compared with the same instant.
                long now = Calendar.getInstance().getTimeInMillis();
                for (NotificationModel model : list) {
                    long timestamp = model.getReminderTimestamp();

                    // A reminder exactly at now counts as past and only goes on if it repeats.
                    if (timestamp > now) {
                        Calendar reminderDate = Calendar.getInstance();
                        reminderDate.setTimeInMillis(timestamp);

                        new AlarmTask(context, reminderDate, model).run();
                    } else if (model.getIsRepeat() == 1) {
                        Calendar reminderDate = Calendar.getInstance();
                        reminderDate.setTimeInMillis(timestamp);

                        // A missed repeating reminder moves forward by one month only, a late
                        // day kept within a shorter month. If that time is still past, the RTC
                        // alarm fires right away.
                        int month = reminderDate.get(Calendar.MONTH) + 1;
                        if (month > 11) {
                            int year = reminderDate.get(Calendar.YEAR) + 1;
                            reminderDate.set(Calendar.YEAR, year);
                            reminderDate.set(Calendar.MONTH, Calendar.JANUARY);
                        } else {
                            reminderDate.add(Calendar.MONTH, 1);
                        }

                        // The shifted time is saved before scheduling, so the stored timestamp
                        // matches the alarm that gets set and the next month's shift in
                        // NotifyService starts from it.
                        model.setReminderTimestamp(reminderDate.getTimeInMillis());
                        model.setReminderDate(reminderDate.getTime().toString());
                        NotificationDAO.update(model.getId(), model);

                        new AlarmTask(context, reminderDate, model).run();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
