/*
 * Stores and reads customer records in customer_data through the shared helper from
 * CekTagihanPLNDatabaseHelper.getHelper. insert keeps one row per customer code by deleting before
 * inserting. The list queries LEFT JOIN notification_data so each customer carries its reminder
 * state, while the single-record lookups read customer_data alone. The two cursor mappers read
 * columns by position, so each must match the column order of the query that feeds it.
 */
package com.jaltavia.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltavia.android.model.CustomerDataModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataDAO {


    /**
     * Replaces any saved record with the same customer code: the old row is deleted and a new one
     * inserted, so a re-saved customer gets a fresh id.
     */
    public static void insert (CustomerDataModel data) {

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("customer_code", data.getCustomerCode());
        content.put("customer_name", data.getCustomerName());
        content.put("customer_address", data.getCustomerAddress());
        content.put("customer_daya", data.getCustomerDaya());
        // Tarif is stored in customer_gol and UPI in customer_up.
        content.put("customer_gol", data.getCustomerTarif());
        content.put("customer_up", data.getCustomerUPI());

        db.delete(CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE, "customer_code=?", new String[]{data.getCustomerCode()});
        db.insert(CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE, null, content);
    }

    /**
     * One list entry per joined row. When a customer has no reminder, is_repeat comes back as -1
     * and reminder_timestamp as NULL. NotificationDAO.insert drops earlier reminders for a code,
     * so a customer usually joins to at most one row.
     */
    public static List<CustomerDataModel> findAll () {
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();

        String query = "SELECT t1.id, t1.customer_code, t1.customer_name, t1.customer_address, t1.customer_daya, " +
                "t1.customer_gol, t1.customer_up, IFNULL(t2.is_repeat, -1) AS is_repeat, t2.reminder_timestamp " +
                "FROM customer_data AS t1 " +
                "LEFT JOIN notification_data AS t2 ON (t1.customer_code = t2.customer_code)";

        Cursor cur = db.rawQuery(query, null);
        // The loop runs exactly getCount() times from the first row; with zero rows nothing is
        // read and the list stays empty.
        final int rows = cur.getCount();
        cur.moveToFirst();
        List<CustomerDataModel> arr = new ArrayList<CustomerDataModel>();
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                CustomerDataModel data = CustomerDataDAO.fromCursorWithNotification(cur);
                arr.add(data);
                cur.moveToNext();
            }
        }
        cur.close();
        return arr;
    }

    /**
     * Prefix search on code or name. The trailing % makes 5123 match 512345 but not 995123. Any %
     * or _ inside the keyword also acts as a wildcard, and a null keyword becomes the text null%.
     */
    public static List<CustomerDataModel> findAllByKeyword (String keyword) {
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();
        keyword = keyword + "%";

        String query = "SELECT t1.id, t1.customer_code, t1.customer_name, t1.customer_address, t1.customer_daya, " +
                "t1.customer_gol, t1.customer_up, IFNULL(t2.is_repeat, -1) AS is_repeat, t2.reminder_timestamp " +
                "FROM customer_data AS t1 " +
                "LEFT JOIN notification_data AS t2 ON (t1.customer_code = t2.customer_code) " +
                "WHERE (t1.customer_code LIKE ? OR t1.customer_name LIKE ?)";

        Cursor cur = db.rawQuery(query, new String[]{keyword, keyword});
        final int rows = cur.getCount();
        cur.moveToFirst();
        List<CustomerDataModel> arr = new ArrayList<CustomerDataModel>();
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                CustomerDataModel data = CustomerDataDAO.fromCursorWithNotification(cur);
                arr.add(data);
                cur.moveToNext();
            }
        }
        cur.close();
        return arr;
    }

    /**
     * Reads the first seven columns by position, matching the projection in findByCustomerCode and
     * findByKeyword.
     */
    public static CustomerDataModel fromCursor(Cursor cur){
        CustomerDataModel data = new CustomerDataModel();
        data.setId(cur.getInt(0));
        data.setCustomerCode(cur.getString(1));
        data.setCustomerName(cur.getString(2));
        data.setCustomerAddress(cur.getString(3));
        data.setCustomerDaya(cur.getString(4));
        data.setCustomerTarif(cur.getString(5));
        data.setCustomerUPI(cur.getString(6));
        return data;
    }

    /**
     * Expects the nine columns of the joined queries in SELECT order; index 7 is is_repeat,
     * already -1 without a reminder, and index 8 is reminder_timestamp.
     */
    public static CustomerDataModel fromCursorWithNotification(Cursor cur){
        CustomerDataModel data = new CustomerDataModel();
        data.setId(cur.getInt(0));
        data.setCustomerCode(cur.getString(1));
        data.setCustomerName(cur.getString(2));
        data.setCustomerAddress(cur.getString(3));
        data.setCustomerDaya(cur.getString(4));
        data.setCustomerTarif(cur.getString(5));
        data.setCustomerUPI(cur.getString(6));
        data.setIsRepeat(cur.getInt(7));
        data.setReminderTimestamp(cur.getLong(8));
        return data;
    }

    /**
     * Returns null when no customer has the code; limit 1 means the loop body runs at most once.
     */
    public static CustomerDataModel findByCustomerCode(String customerCode){

        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();
        Cursor cur = db.query(CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE, new String[]{
                "id",
                "customer_code",
                "customer_name",
                "customer_address",
                "customer_daya",
                "customer_gol",
                "customer_up",
        }, "customer_code=?", new String[]{customerCode}, null, null,null,"1");
        final int rows = cur.getCount();
        cur.moveToFirst();
        CustomerDataModel data = null;
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                data = CustomerDataDAO.fromCursor(cur);
                cur.moveToNext();
            }
        }
        cur.close();
        return data;
    }

    /**
     * Same prefix matching as findAllByKeyword, but on customer_data alone and limited to one row.
     * With no ORDER BY, SQLite decides which match comes back.
     */
    public static CustomerDataModel findByKeyword(String keyword){
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getReadableDatabase();
        keyword = keyword + "%";
        Cursor cur = db.query(CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE, new String[]{
                "id",
                "customer_code",
                "customer_name",
                "customer_address",
                "customer_daya",
                "customer_gol",
                "customer_up",
        }, "(customer_code LIKE ? OR customer_name LIKE ?)", new String[]{keyword, keyword}, null, null,null, "1");
        final int rows = cur.getCount();
        cur.moveToFirst();
        CustomerDataModel data = null;
        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                data = CustomerDataDAO.fromCursor(cur);
                cur.moveToNext();
            }
        }
        cur.close();
        return data;

    }

    /**
     * Reminders are removed only when a row with this id was actually deleted. They are matched by
     * customerNumber, not by the deleted row's code, so callers must pass that customer's code.
     */
    public static void deleteById (int id, String customerNumber) {
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();

        final boolean isDeleted = db.delete(
                CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE,
                "id = ?",
                new String[] {String.valueOf(id)}
        ) > 0;

        if (!isDeleted) return;

        db.delete(CekTagihanPLNDatabaseHelper.NOTIFICATION_TABLE, "customer_code=?", new String[]{customerNumber});
    }

    public static void deleteAll () {
        SQLiteDatabase db = CekTagihanPLNDatabaseHelper.getHelper().getWritableDatabase();
        // Clears only customer_data; rows in notification_data are left in place.
        db.delete(CekTagihanPLNDatabaseHelper.CUSTOMER_DATA_TABLE, null, null);
    }

}
