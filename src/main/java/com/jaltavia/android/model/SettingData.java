/*
 * Mirrors the app's settings from the default SharedPreferences into public fields. The
 * constructor loads them at once through read(); callers then change fields directly and call
 * save() to write every field back. read() and save() use the same keys and value types, so a key
 * stored as an int must always be read as an int, or SharedPreferences throws ClassCastException.
 */
package com.jaltavia.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jaltavia.android.MyApplication;

public class SettingData {
    /**
     * Used only to reach the default SharedPreferences in read() and save(), and kept for the
     * object's whole lifetime.
     */
    public Context context;

    public boolean developer_mode, show_banner_airpush, show_banner_admob_home, show_banner_admob_detail;
    public int theme, page_size, launch_count;
    public String capital_city_id, capital_city, language_id, font_size;
    public long cinemaLastUpdate, date_firstlaunch;
    public float latitude, longitude, accuracy;
    public boolean rate_show;
    public String adUnitId, adUnitInterstitialId;
    public String smtpServer, smtpPort, emailSender, emailReplyTo, emailPassword, emailSubject;

    public SettingData(Context context) {
        this.context = context;
        read();
    }


    /**
     * Replaces every field with its stored value or its default, so calling it again discards any
     * field changes not yet saved.
     */
    public void read() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        show_banner_airpush = sharedPref.getBoolean("show_banner_airpush", true);
        show_banner_admob_home = sharedPref.getBoolean("show_banner_admob_home", true);
        show_banner_admob_detail = sharedPref.getBoolean("show_banner_admob_detail", false);
        developer_mode = sharedPref.getBoolean("developer_mode", false);
        capital_city_id = sharedPref.getString("capital_city_id", "JKT");
        capital_city = sharedPref.getString("capital_city", "Jakarta");
        // Stored under app_theme rather than theme; when absent, the default comes from
        // MyApplication.THEME.
        theme = sharedPref.getInt("app_theme", MyApplication.THEME);
        language_id = sharedPref.getString("language_id", "1");
        // Font size is kept as a String, for example "14", while page_size is an int.
        font_size = sharedPref.getString("font_size", "14");
        page_size = sharedPref.getInt("page_size", 10);
        // When nothing is stored, the default is the current time, so each read before the first
        // save yields a fresh timestamp.
        cinemaLastUpdate = sharedPref.getLong("cinema_last_update", System.currentTimeMillis());
        // Latitude, longitude and accuracy are all 0 when nothing is stored.
        latitude = sharedPref.getFloat("latitude", 0);
        longitude = sharedPref.getFloat("longitude", 0);
        accuracy = sharedPref.getFloat("accuracy", 0f);
        rate_show = sharedPref.getBoolean("rate_show", true);
        // launch_count starts at 0 and changes only when a caller updates the field and then calls
        // save().
        launch_count = sharedPref.getInt("launch_count", 0);
        date_firstlaunch = sharedPref.getLong("date_firstlaunch", 0L);
        adUnitId = sharedPref.getString("adUnitId", "YOUR_ADMOB_BANNER_UNIT_ID");
        adUnitInterstitialId = sharedPref.getString("adUnitInterstitialId", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        // These keys carry a 2 suffix that the field names lack, and the server's key keeps the
        // stored spelling smpt. save() uses the same keys, so both must change together.
        smtpServer = sharedPref.getString("smptServer2", "mail.app.example");
        smtpPort = sharedPref.getString("smtpPort2", "587");
        emailSender = sharedPref.getString("emailSender2", "admin");
        emailReplyTo = sharedPref.getString("emailReplyTo2", "admin@app.example");
        emailPassword = sharedPref.getString("emailPassword2", "YOUR_EMAIL_PASSWORD");
        emailSubject = sharedPref.getString("emailSubject2", "Cek Tagihan PLN");
    }

    /**
     * Writes all fields under the keys read() uses; commit() stores them synchronously before
     * returning, so the values are on disk once save() ends.
     */
    public final void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("show_banner_airpush", show_banner_airpush);
        editor.putBoolean("show_banner_admob_home", show_banner_admob_home);
        editor.putBoolean("show_banner_admob_detail", show_banner_admob_detail);
        editor.putBoolean("developer_mode", developer_mode);
        editor.putString("capital_city_id", capital_city_id);
        editor.putString("capital_city", capital_city);
        editor.putInt("app_theme", theme);
        editor.putString("language_id", language_id);
        editor.putInt("page_size", page_size);
        editor.putString("font_size", font_size);
        editor.putLong("cinema_last_update", cinemaLastUpdate);
        editor.putFloat("latitude", latitude);
        editor.putFloat("longitude", longitude);
        editor.putFloat("accuracy", accuracy);
        editor.putBoolean("rate_show", rate_show);
        editor.putInt("launch_count", launch_count);
        editor.putLong("date_firstlaunch", date_firstlaunch);
        editor.putString("adUnitId", adUnitId);
        editor.putString("adUnitInterstitialId", adUnitInterstitialId);
        editor.putString("smptServer2", smtpServer);
        editor.putString("smtpPort2", smtpPort);
        editor.putString("emailSender2", emailSender);
        editor.putString("emailReplyTo2", emailReplyTo);
        editor.putString("emailPassword2", emailPassword);
        editor.putString("emailSubject2", emailSubject);
        editor.commit();
    }
}
