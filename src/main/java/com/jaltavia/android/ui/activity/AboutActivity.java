/*
 * Shows the about screen: applies the app theme and a locale, then fills the version label from
 * the installed package's version name. The locale comes from the application or, when it has
 * none, from the saved language setting.
 */
package com.jaltavia.android.ui.activity;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.SettingData;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MyApplication.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Locale locale = MyApplication.getInstance().getLocale();

        SettingData settings = MyApplication.getSettings();
        // With no application locale, a language_id of "1" selects id_ID and any other value falls
        // back to en_US.
        if(locale == null) {
            if(settings.language_id.equals("1"))
                locale = new Locale("id", "ID");
            else
                locale = new Locale("en", "US");
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale is pushed into the base context's resources after the layout is inflated, so
        // it affects resources read from here on, such as R.string.version below.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setLogo(R.drawable.about_icon);
        }
        TextView versionText = (TextView) findViewById(R.id.txtVersion);
        String versionString = "";
        // If the package lookup throws, versionString stays empty and the label keeps the text set
        // by the layout.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionString = info.versionName;
        } catch (Exception ex) {

        }

        if(!versionString.equals("")) {
            versionText.setText(getResources().getString(R.string.version) + " " + versionString);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the Up arrow, closes the screen.
        finish();
        return true;
    }
}
