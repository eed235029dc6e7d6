/*
 * Defines the SQLite schema for customer records and bill reminders and supplies the one shared
 * open helper that both DAO classes use. getHelper builds the helper lazily from the application
 * context and caches it. SQLiteOpenHelper runs onCreate when the database file is first created,
 * which makes both tables and their indexes. The table-name constants keep the DAO queries in line
 * with this schema.
 */
package com.jaltavia.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltavia.android.MyApplication;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class CekTagihanPLNDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "db_cektagihan2";
    public static final int DATABASE_VERSION = 3;
    /**
     * Cached helper, set on the first successful getHelper call; it stays null if construction
     * throws.
     */
    public static CekTagihanPLNDatabaseHelper instance = null;
    public Context context;

    public static final String CUSTOMER_DATA_TABLE = "customer_data";
    public static final String NOTIFICATION_TABLE = "notification_data";

    public CekTagihanPLNDatabaseHelper (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Escapes a value for embedding in a quoted literal. A single quote is doubled SQL-style,
     * while double quote, backslash, newline, '{' and '}' get a backslash. For
     * example, it's becomes it''s. A null value throws at value.length().
     */
    public static String addSlashes(String value) {
        // Twice the length is enough, since each character becomes at most two.
        StringBuffer sb = new StringBuffer(value.length() * 2);
        StringCharacterIterator iterator = new StringCharacterIterator(value);
        char character =  iterator.current();
        // On an empty string current() returns DONE at once, so an empty string is returned.
        while (character != CharacterIterator.DONE ){
            if (character == '"') {
                sb.append("\\\"");
            } else if (character == '\'') {
                sb.append("''");
            } else if (character == '\\') {
                sb.append("\\\\");
            } else if (character == '\n') {
                sb.append("\\n");
            } else if (character == '{') {
                sb.append("\\{");
            } else if (character == '}') {
                sb.append("\\}");
            } else {
                sb.append(character);
            }
            character = iterator.next();
        }
        return sb.toString();
    }

    public static CekTagihanPLNDatabaseHelper getHelper() {
        // If getting the context or constructing throws, the exception is swallowed and null is
        // returned, and the next call tries again.
        if (null == instance) {
            try {
                Context context = MyApplication.getInstance().getApplicationContext();
                instance = new CekTagihanPLNDatabaseHelper(context);
            } catch (Exception ex) {

            }
        }
        return instance;
    }

    @Override
    public void onCreate (SQLiteDatabase db) {

        // id is an INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it out, as
        // both DAOs do.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + CUSTOMER_DATA_TABLE + "` (" +
                " `id` INTEGER PRIMARY KEY," +
                " `customer_code` TEXT," +
                " `customer_name` TEXT," +
                " `customer_address` TEXT," +
                " `customer_daya` TEXT," +
                " `customer_gol` TEXT," +
                " `customer_up` TEXT);");

        // Indexes on customer_code back the lookups and delete-by-code calls in both DAOs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `" + CUSTOMER_DATA_TABLE + "_idx1` ON " +
                "`" + CUSTOMER_DATA_TABLE + "` (`customer_code` ASC)");

        db.execSQL("CREATE INDEX IF NOT EXISTS `" + CUSTOMER_DATA_TABLE + "_idx2` ON " +
                "`" + CUSTOMER_DATA_TABLE + "` (`customer_name` ASC)");

        db.execSQL("CREATE INDEX IF NOT EXISTS `" + CUSTOMER_DATA_TABLE + "_idx3` ON " +
                "`" + CUSTOMER_DATA_TABLE + "` (`customer_address` ASC)");

        // Reminders are tied to customers only by a copied customer_code, with no foreign key, so
        // removing one does not remove the other by itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + NOTIFICATION_TABLE + "` (" +
                " `id` INTEGER PRIMARY KEY," +
                " `customer_code` TEXT," +
                " `customer_name` TEXT," +
                " `customer_address` TEXT," +
                " `is_repeat` INTEGER," +
                " `reminder_date` TEXT," +
                " `reminder_day` INTEGER," +
                " `reminder_timestamp` INTEGER);");

        db.execSQL("CREATE INDEX IF NOT EXISTS `" + NOTIFICATION_TABLE + "_idx1` ON " +
                "`" + NOTIFICATION_TABLE + "` (`customer_code` ASC)");
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
