/*
 * Hosts the settings screen: onCreate applies the app theme, sets up the action bar and places a
 * SettingsFragment in the main frame, and onPause writes the edited values back into
 * application-wide state. The SettingData instance comes from MyApplication, so onPause rereads
 * it, copies the font size and locale into MyApplication, saves it and marks the result OK for the
 * caller.
 */
package com.jaltavia.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.ui.fragment.SettingsFragment;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {
	public SettingData settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the views created next.
		setTheme(MyApplication.THEME);
		super.onCreate(savedInstanceState);

		settings = MyApplication.getSettings();

		setContentView(R.layout.activity_setting);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setLogo(R.drawable.ic_menu_preferences);

		}

		setTitle(getString(R.string.settings));

		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.mainFrameLayout, SettingsFragment.newInstance(null));
			trans.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the Up arrow, closes the screen.
		finish();
		return true;
	}

	@Override
	public void onPause() {
		settings.read();
		MyApplication.FONT_SIZE = Integer.parseInt(settings.font_size);

		// Only language id "1" selects Indonesian; any other id falls back to US English.
		if (settings.language_id.equals("1")) {
			MyApplication.getInstance().setLocale(new Locale("id", "ID"));
		} else {
			MyApplication.getInstance().setLocale(new Locale("en", "US"));
		}

		settings.save();
		setResult(RESULT_OK);

		super.onPause();
	}
}
