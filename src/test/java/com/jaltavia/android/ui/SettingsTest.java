/*
 * Tests the settings screen opened from the home menu and the theme menu item. openSettings()
 * clicks the menu item, builds SettingActivity from the intent that started, and idles so its
 * SettingsFragment can be looked up. HomeActivity starts itself again on an OK result from
 * settings only when the language changed. The theme item switches the theme and saves it before
 * restarting.
 */
package com.jaltavia.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.widget.TextView;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.ui.activity.AboutActivity;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.activity.SettingActivity;
import com.jaltavia.android.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void newLanguageRestartsHomeAndAboutShowsVersion() {
        HomeActivity home = launchHome(null).get();
        // The expected version text, used for both the About summary and the About screen.
        String version = home.getString(R.string.version) + " 3.0.0";

        // Back from settings unchanged: nothing restarts.
        ActivityController<SettingActivity> settings = openSettings(home);
        // Returning without a change: the settings screen is paused, an OK result is delivered,
        // and no activity may start.
        settings.pause();
        shadowOf(home).receiveResult(new Intent(home, SettingActivity.class), Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        settings = openSettings(home);
        SettingsFragment fragment = (SettingsFragment) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.mainFrameLayout);
        ListPreference language = (ListPreference) fragment.findPreference("language_id");
        // Defaults: language "1" and font size "14".
        assertEquals("1", language.getValue());
        assertEquals("14", ((ListPreference) fragment.findPreference("font_size")).getValue());
        Preference about = fragment.findPreference("subs_screen_about");
        assertEquals(version, about.getSummary().toString());
        // The click goes through the RecyclerView holder at the About preference's order, which
        // must equal its adapter position here.
        fragment.getListView().findViewHolderForAdapterPosition(about.getOrder()).itemView.performClick();
        Intent aboutIntent = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertEquals(version, ((TextView) aboutActivity.findViewById(R.id.txtVersion)).getText().toString());

        language.setValue("2");
        // After the pause the new language value "2" is found in the default shared preferences,
        // and the OK result then restarts HomeActivity.
        settings.pause();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("language_id", ""));
        shadowOf(home).receiveResult(new Intent(home, SettingActivity.class), Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * idle() runs pending main-looper work so the fragment is attached before the caller looks it
     * up.
     */
    private ActivityController<SettingActivity> openSettings(HomeActivity home) {
        shadowOf(home).clickMenuItem(HomeActivity.MENU_SETTING);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void themeMenuSwitchesSavesAndRestarts() {
        HomeActivity home = launchHome(null).get();
        // From the default theme the first selection gives Dark and the second Light; each stores
        // the style in THEME and in "app_theme" and starts HomeActivity again.
        for (int theme : new int[] {R.style.ThemeDark, R.style.ThemeLight}) {
            home.onOptionsItemSelected(new RoboMenuItem(HomeActivity.MENU_CHANGE_THEME));
            assertEquals(theme, MyApplication.THEME);
            assertEquals(theme, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_theme", 0));
            assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
