/*
 * Lets the user pick the date and time of a bill reminder for one customer, then stores the
 * reminder and schedules its alarm. onCreate seeds the pickers from the customer's saved reminder
 * timestamp, or from the current time when that is zero, and sets the repeat box. On Save, onClick
 * builds a NotificationModel from the pickers and cancels any alarm already set for that customer
 * code by rebuilding a matching PendingIntent. It then inserts the model, runs AlarmTask, and
 * returns RESULT_OK once the user confirms the dialog.
 */
package com.jaltavia.android.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.NotifyService;
import com.jaltavia.android.service.task.AlarmTask;

import java.util.Calendar;

public class NotificationSetting extends AppCompatActivity implements View.OnClickListener {
    /**
     * Customer parcelled under the "data" extra; onClick copies its code, name and address into
     * the new reminder.
     */
    public CustomerDataModel customer;
    public DatePicker datePicker;
    public TimePicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MyApplication.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        final Calendar c = Calendar.getInstance();

        if(data != null) {
            customer = data.getParcelable("data");
            // A zero timestamp means no saved reminder, so the calendar keeps the current time.
            if(customer.getReminderTimestamp() != 0L) {
                c.setTimeInMillis(customer.getReminderTimestamp());
            }

            // isRepeat 0 leaves the box unchecked; any other value checks it.
            if(customer.getIsRepeat() == 0)
                ((CheckBox)findViewById(R.id.chkRepeat)).setChecked(false);
            else
                ((CheckBox)findViewById(R.id.chkRepeat)).setChecked(true);
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        datePicker = (DatePicker) findViewById(R.id.scheduleDatePicker);
        if(datePicker != null) {
            // No change listener is passed because the picker values are read only when Save is
            // pressed.
            datePicker.init(year, month, day, null);
        }

        timePicker = (TimePicker) findViewById(R.id.scheduleTimePicker);
        if(timePicker != null) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        Button button = (Button) findViewById(R.id.btnSave);
        if(button != null)
            button.setOnClickListener(this);

        button = (Button) findViewById(R.id.btnCancel);
        if(button != null)
            button.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnSave) {
            int day = datePicker.getDayOfMonth();
            // DatePicker months are zero-based like Calendar.MONTH, so the value is set unchanged.
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            NotificationModel model = new NotificationModel();
            model.setCustomerCode(customer.getCustomerCode());
            model.setCustomerName(customer.getCustomerName());
            model.setCustomerAddress(customer.getCustomerAddress());

            if(((CheckBox)findViewById(R.id.chkRepeat)).isChecked()) {
                model.setIsRepeat(1);
            } else {
                model.setIsRepeat(0);
            }

            // The reminder keeps three forms of the time: Date.toString text, the day of the
            // month, and epoch milliseconds.
            model.setReminderDate(calendar.getTime().toString());
            model.setReminderDay(day);
            model.setReminderTimestamp(calendar.getTimeInMillis());

            // Cancel last alarm
            NotificationModel lastModel = NotificationDAO.findByCustomerCode(customer.getCustomerCode());
            // AlarmManager.cancel matches the rebuilt PendingIntent to the scheduled one by
            // service class, action (the customer code) and request code (the stored id); extras
            // take no part in that comparison.
            if(lastModel != null) {
                // Any exception while cancelling is ignored, so the new reminder is still inserted
                // and scheduled.
                try {
                    // Create intent
                    Intent intent = new Intent(NotificationSetting.this, NotifyService.class);

                    intent.setAction(lastModel.getCustomerCode());
                    intent.putExtra("com.jaltavia.android.service.INTENT_NOTIFY", true);
                    intent.putExtra("notification_id", lastModel.getId());
                    intent.putExtra("alarm_date", lastModel.getReminderTimestamp());
                    intent.putExtra("customer_code", lastModel.getCustomerCode());

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(lastModel.getReminderTimestamp());
                    year = cal.get(Calendar.YEAR);
                    // The period uses the old reminder's year and one-based month, zero-padded.
                    // Example: year Y with month 3 gives billPeriod "Y03" and billPeriodFormatted
                    // "03/Y"; month 11 gives "Y11" and "11/Y".
                    month = cal.get(Calendar.MONTH) + 1;

                    String billPeriod = String.valueOf(year);
                    String billPeriodFormatted = String.valueOf(year);

                    if (month < 10) {
                        billPeriod += "0" + String.valueOf(month);
                        billPeriodFormatted = "0" + String.valueOf(month) + "/" + billPeriodFormatted;
                    } else {
                        billPeriod += String.valueOf(month);
                        billPeriodFormatted = String.valueOf(month) + "/" + billPeriodFormatted;
                    }

                    intent.putExtra("bill_period", billPeriod);
                    intent.putExtra("bill_period_formatted", billPeriodFormatted);

                    // Create pending intent and wrap our intent
                    PendingIntent pendingIntent = PendingIntent.getService(NotificationSetting.this, lastModel.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Get alarm manager
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                } catch (Exception ex) {

                }
            }

            // The insert follows the lookup above, so that lookup returned the previous reminder
            // and not this one.
            NotificationDAO.insert(model);

            // Perform alarm task
            new AlarmTask(NotificationSetting.this, calendar, model).run();

            // OK in the dialog sets RESULT_OK before finishing; HomeActivity reloads favorites for
            // that result under its SETTING_NOTIFICATION request code.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MaterialDialog dialog = new MaterialDialog.Builder(NotificationSetting.this)
                            .title(getString(R.string.notification_setting))
                            .content(getString(R.string.notification_setting_saved))
                            .positiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            })
                            .show();
                }
            });
        } else if(v.getId() == R.id.btnCancel) {
            // Cancel finishes without setting a result, so the caller sees the default canceled
            // result.
            finish();
        }
    }
}
