/*
 * Tests the Favorites tab (pager page 1): list rows with reminder text, search, jumping to the
 * inquiry tab, deleting a customer, and editing a reminder in NotificationSetting. remind(), at()
 * and alarms() come from ReminderTest and create reminders and read scheduled alarms.
 * openFavorites() sets home and fav and must run before row(), codeAt() or assertInquiry().
 */
package com.jaltavia.android.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.service.NotifyService;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.activity.NotificationSetting;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.jaltavia.android.service.ReminderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestBase {
    /**
     * Two distinct 12-digit customer codes shared by the tests.
     */
    static final String A = "111111111111", B = "222222222222";
    HomeActivity home;
    FavoriteFragment fav;

    static void save(String code, String name) {
        CustomerDataModel c = new CustomerDataModel();
        c.setCustomerCode(code);
        c.setCustomerName(name);
        CustomerDataDAO.insert(c);
    }

    void openFavorites() {
        home = launchHome(null).get();
        home.pager.setCurrentItem(1);
        idle();
        fav = (FavoriteFragment) home.pageAdapter.getItem(1);
    }

    /**
     * The shadow populates the ListView's children first; otherwise getChildAt would have no row
     * views to return.
     */
    View row(int i) {
        shadowOf(fav.listView).populateItems();
        return fav.listView.getChildAt(i);
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter item at a list position, so no layout pass is needed.
     */
    String codeAt(int i) {
        return ((CustomerDataModel) fav.listView.getItemAtPosition(i)).getCustomerCode();
    }

    /**
     * Checks that the pager moved to the inquiry tab with the code filled in, then goes back to
     * the Favorites tab so the next steps act on it again.
     */
    void assertInquiry(String code) {
        assertEquals(0, home.pager.getCurrentItem());
        assertEquals(code, ((HomeFragment) home.pageAdapter.getItem(0)).txtCustomerCode.getText().toString());
        home.pager.setCurrentItem(1);
    }

    @Test
    public void listsRemindersSearchesAndFillsInquiry() {
        save(A, "Budi");
        save(B, "Ani");
        // The last argument sets the repeat flag; 1 makes row 0 show the "repeated" suffix and
        // makes NotificationSetting open with Repeat checked.
        remind(A, at(2030, Calendar.MARCH, 5), 1);
        openFavorites();
        assertEquals(2, fav.listView.getCount());
        assertEquals(home.getString(R.string.reminder_on_template, "5 Mar 2030 09:00", home.getString(R.string.repeated)),
                text(row(0), R.id.customer_reminder));
        assertEquals(home.getString(R.string.add_notification), text(row(1), R.id.btnAddNotification));
        // Row 0's view is passed as the recycled view for B, which has no reminder, so getView
        // must overwrite the code and clear the reminder text left over from A.
        View reused = fav.adapter.getView(1, row(0), fav.listView);
        assertEquals(B, text(reused, R.id.customer_code));
        assertEquals("", text(reused, R.id.customer_reminder));

        shadowOf(fav.listView).performItemClick(1);
        assertInquiry(B);

        EditText search = fav.getView().findViewById(R.id.txtSearch);
        // The search runs from the action button and also from the Enter key; "Ani" finds B by
        // name and "1111" finds A by code.
        search.setText("Ani");
        fav.getView().findViewById(R.id.actionButton).performClick();
        assertEquals(1, fav.listView.getCount());
        assertEquals(B, codeAt(0));
        search.setText("1111");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, fav.listView.getCount());
        assertEquals(A, codeAt(0));
        row(0).findViewById(R.id.btnCheckBill).performClick();
        assertInquiry(A);

        // "udi" occurs inside Budi but finds nothing, so matching is by prefix.
        search.setText("udi");
        fav.getView().findViewById(R.id.actionButton).performClick();
        assertEquals(0, fav.listView.getCount());
    }

    @Test
    public void deleteAsksAndYesRemovesCustomerReminderAndAlarm() {
        save(A, "Budi");
        remind(A, at(2030, Calendar.MARCH, 5), 0);
        openFavorites();
        row(0).findViewById(R.id.btnRemoveFavorite).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.delete_selected_customer, A), d.getContentView().getText().toString());
        // The positive button here keeps the customer: the row and its alarm are both still there.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, fav.listView.getCount());
        assertEquals(1, alarms().size());

        row(0).findViewById(R.id.btnRemoveFavorite).performClick();
        d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button carries the "yes" label and performs the delete.
        assertEquals(home.getString(R.string.yes), d.getActionButton(DialogAction.NEGATIVE).getText().toString());
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        // Deleting removes the customer and its reminder and cancels the alarm, leaving none.
        assertNull(CustomerDataDAO.findByCustomerCode(A));
        assertNull(NotificationDAO.findByCustomerCode(A));
        assertEquals(0, alarms().size());
        assertEquals(0, fav.listView.getCount());
    }

    @Test
    public void reminderSettingReplacesAlarmAndShowsInTab() {
        save(A, "Budi");
        remind(A, at(2030, Calendar.MARCH, 5), 1);
        remind(B, at(2030, Calendar.MARCH, 6), 0);
        openFavorites();
        row(0).findViewById(R.id.btnAddNotification).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.SETTING_NOTIFICATION, started.requestCode);

        NotificationSetting s = Robolectric.buildActivity(NotificationSetting.class, started.intent).setup().get();
        CheckBox repeat = s.findViewById(R.id.chkRepeat);
        // The setting screen opens loaded with A's stored reminder: Repeat checked and year 2030.
        assertTrue(repeat.isChecked());
        assertEquals(2030, s.datePicker.getYear());
        s.datePicker.updateDate(2031, Calendar.DECEMBER, 24);
        s.timePicker.setCurrentHour(18);
        s.timePicker.setCurrentMinute(30);
        repeat.setChecked(false);
        s.findViewById(R.id.btnSave).performClick();

        assertEquals(0, NotificationDAO.findByCustomerCode(A).getIsRepeat());
        // The count stays at 2 after saving, so A's old alarm was replaced; its new alarm is the
        // second entry.
        assertEquals(2, alarms().size());
        ScheduledAlarm alarm = alarms().get(1);
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(NotificationDAO.findByCustomerCode(A).getReminderTimestamp(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm intent's action is the customer code, so each customer's PendingIntent is told
        // apart.
        assertEquals(A, fired.getAction());
        assertEquals(NotifyService.class.getName(), fired.getComponent().getClassName());
        // The period is the picked year plus the 1-based month: Calendar.DECEMBER is 11, so 11 + 1
        // gives "12" and "203112".
        assertEquals("203112", fired.getStringExtra(NotifyService.INTENT_BILL_PERIOD));

        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.notification_setting_saved), d.getContentView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        // The result is sent back to home so the tab reloads; the new time shows with an empty
        // repeat suffix because Repeat was unchecked.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(home.getString(R.string.reminder_on_template, "24 Dec 2031 18:30", ""),
                text(row(0), R.id.customer_reminder));

        s = Robolectric.buildActivity(NotificationSetting.class, started.intent).setup().get();
        // Cancel finishes without scheduling anything, so the alarm count stays at 2.
        s.findViewById(R.id.btnCancel).performClick();
        assertTrue(s.isFinishing());
        assertEquals(2, alarms().size());
    }
}
