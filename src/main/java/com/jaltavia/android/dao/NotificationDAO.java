/*
 * Persists bill reminders in notification_data through the shared helper's database. insert
 * deletes any reminder for the same customer code before adding the new row, and it writes the
 * generated id back onto the model. update rewrites a row chosen by id. The find methods map rows
 * with fromCursor, which reads columns by position, so each projection lists them in the same
 * order.
 */
package com.jaltavia.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltavia.android.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationDAO {

    public static void insert (NotificationModel data) {

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("customer_code", data.getCustomerCode());
        content.put("customer_name", data.getCustomerName());
        content.put("customer_address", data.getCustomerAddress());
        content.put("is_repeat", data.getIsRepeat());
        content.put("reminder_date", data.getReminderDate());
        content.put("reminder_day", data.getReminderDay());
        content.put("reminder_timestamp", data.getReminderTimestamp());

        db.delete("notification_data", "customer_code = ?", new String[]{data.getCustomerCode()});

        long id = db.insert("notification_data", null, content);
        // SQLiteDatabase.insert returns -1 on failure, so the model then gets id -1; the long row
        // id is narrowed to int.
        data.setId((int) id);
    }

    /**
     * Overwrites every column of the row with this id, customer_code included, without the
     * delete-by-code step that insert performs. An id with no row updates nothing.
     */
    public static void update (int id, NotificationModel data) {

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();
        ContentValues content = new ContentValues();

        content.put("customer_code", data.getCustomerCode());
        content.put("customer_name", data.getCustomerName());
        content.put("customer_address", data.getCustomerAddress());
        content.put("is_repeat", data.getIsRepeat());
        content.put("reminder_date", data.getReminderDate());
        content.put("reminder_day", data.getReminderDay());
        content.put("reminder_timestamp", data.getReminderTimestamp());

        String condition = "id = ?";

        String[] conditionArgs = new String[] {
                String.valueOf(id)
        };

        db.update("notification_data", content, condition, conditionArgs);
    }

    /**
     * Reads every reminder; with no ORDER BY, the list follows whatever order SQLite returns.
     */
    public static List<NotificationModel> findAll () {

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();

        Cursor cur = db.query("notification_data", new String[] {
                "id",
                "customer_code",
                "customer_name",
                "customer_address",
                "is_repeat",
                "reminder_date",
                "reminder_day",
                "reminder_timestamp"
        }, null, null,null, null, null);

        // The loop count comes from getCount, so an empty table yields an empty list.
        final int rows = cur.getCount();
        cur.moveToFirst();
        List<NotificationModel> arr = new ArrayList<>();
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                NotificationModel data = NotificationDAO.fromCursor(cur);
                arr.add(data);
                cur.moveToNext();
            }
        }
        cur.close();
        return arr;
    }

    /**
     * Returns the reminder for the code, or null when none exists; limit 1 keeps at most one row
     * even if several share the code.
     */
    public static NotificationModel findByCustomerCode(String customerCode){
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();

        Cursor cur = db.query("notification_data", new String[]{
                "id",
                "customer_code",
                "customer_name",
                "customer_address",
                "is_repeat",
                "reminder_date",
                "reminder_day",
                "reminder_timestamp"
        }, "customer_code=?", new String[]{customerCode}, null, null,null,"1");

        final int rows = cur.getCount();
        cur.moveToFirst();
        NotificationModel data = null;
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                data = NotificationDAO.fromCursor(cur);
                cur.moveToNext();
            }
        }
        cur.close();
        return data;
    }

    /**
     * Column positions 0 to 7 follow the projection order used by findAll and findByCustomerCode.
     */
    public static NotificationModel fromCursor (Cursor cur) {

        NotificationModel data = new NotificationModel();
        data.setId(cur.getInt(0));
        data.setCustomerCode(cur.getString(1));
        data.setCustomerName(cur.getString(2));
        data.setCustomerAddress(cur.getString(3));
        data.setIsRepeat(cur.getInt(4));
        data.setReminderDate(cur.getString(5));
        data.setReminderDay(cur.getInt(6));
        data.setReminderTimestamp(cur.getLong(7));
        return data;
    }

    /**
     * Deletes by primary key; an unknown id deletes nothing and raises no error.
     */
    public static void deleteById (int id) {
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();

        final String condition = "id = ?";
        final String[] conditionArgs = new String[] {
                String.valueOf(id)
        };

        db.delete(
                CekTagihanPLNDatabaseHelper.NOTIFICATION_TABLE,
                condition,
                conditionArgs
        );
    }

    /**
     * Removes every reminder with this code, the same delete that insert performs before adding a
     * row.
     */
    public static void deleteByCustomerCode (String customerCode) {

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();

        final String condition = "customer_code = ?";
        final String[] conditionArgs = new String[] {
                customerCode
        };

        db.delete(
                "notification_data",
                condition,
                conditionArgs
        );

    }
}
