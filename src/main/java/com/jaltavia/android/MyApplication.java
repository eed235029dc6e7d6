/*
 * Process-wide Application holding static state: itself, lazily loaded SettingData, the active
 * theme and font size, and endpoint URLs. onCreate must run before that state is used. It
 * publishes the instance that getSettings needs and copies the theme and font size out of the
 * settings. It then applies the chosen locale to the base context's resources and initialises
 * FontUtils.
 */
package com.jaltavia.android;

import android.app.Application;
import android.content.res.Configuration;

import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.utils.FontUtils;

import java.util.Locale;

public class MyApplication extends Application {

    public static MyApplication instance;
    public static SettingData settings;
    public static boolean isRunning;
    /**
     * Each endpoint can be overridden with a JVM system property of the given key; the literal is
     * the fallback.
     */
    public static final String BILL_CHECK_URL = System.getProperty("jaltavia.billCheckUrl", "https://api.billing-service.example/api/pln");
    public static final String EmailUrl = System.getProperty("jaltavia.emailUrl", "https://billing-service.example/emailer/save");
    public static final String CheckForUpdateUrl = System.getProperty("jaltavia.checkForUpdateUrl", "https://api.billing-service.example/api/com_jaltavia_android");
    public static final String CACHE_PATH = "cache";
    public static final String STORAGE_NAME = "CekTagihanPLN";
    public static final int DATABASE_VERSION = 1;
    public static final String ADMOB_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    public static int THEME = R.style.ThemeLight;
    public static int FONT_SIZE = 18;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns null until onCreate has set instance; once loaded, the same SettingData object is
     * kept and handed to every caller.
     */
    public static SettingData getSettings(){
        if( settings == null ){
            if( instance != null ){
                settings = new SettingData(instance.getBaseContext());
            }
        }
        return settings;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // instance is assigned first because getSettings builds nothing while it is null.
        settings = getSettings();

        THEME = settings.theme;
        // Any stored value other than the two known styles falls back to the light theme.
        if( THEME != R.style.ThemeLight && THEME != R.style.ThemeDark ){ THEME = R.style.ThemeLight; }

        // Throws NumberFormatException if the stored font size is not a plain integer, which
        // aborts startup.
        FONT_SIZE = Integer.parseInt(settings.font_size);

        Configuration config = getBaseContext().getResources().getConfiguration();
        // Only language id "1" selects Indonesian; every other value selects US English.
        if( settings.language_id.equals("1") ) {
            locale = new Locale("id", "ID");
        }else{
            locale = new Locale("en", "US");
        }
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        FontUtils.init(getApplicationContext());
    }

    /**
     * Assigned in onCreate; setLocale only stores a value and does not touch the resources
     * configuration.
     */
    public Locale locale = null;

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

}
