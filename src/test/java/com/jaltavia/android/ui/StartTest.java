/*
 * Tests what HomeActivity does at startup and on exit: its two tabs and first request, the Google
 * Play services dialog, the rate-app prompt based on launch count or days since first launch, and
 * pressing back twice to exit. Rate state lives in MyApplication.getSettings() and in the default
 * shared preferences, which the tests change between launches.
 */
package com.jaltavia.android.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithTwoTabs() throws Exception {
        HomeActivity activity = launchHome(null).get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // The first request the server records is the startup call to /api/com_jaltavia_android.
        assertEquals("/api/com_jaltavia_android", takeRequest().getPath());
    }

    @Test
    public void withoutPlayServicesDownloadOpensStoreAndNoCloses() {
        // Built from the package's launch intent rather than through launchHome, the activity
        // shows the Google Play services dialog.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().contains("Google Play services"));
        // Positive opens the store page for Play services and leaves the activity open; back then
        // gives only the exit toast; Negative finishes the activity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.google.android.gms",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seventhLaunchOrSeventhDayAsksToRate() {
        SettingData settings = MyApplication.getSettings();
        // Count 5 becomes 6 on this launch with no dialog; the next launch makes it 7 and shows
        // the rate prompt.
        settings.launch_count = 5;
        settings.save();
        launchHome(null);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("launch_count", 0));

        HomeActivity activity = launchHome(null).get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_app_message), dialog.getContentView().getText().toString());
        // Accepting turns off rate_show, resets the launch count to 0 and opens the app's store
        // page.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("rate_show", true));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("launch_count", -1));
        assertEquals("market://details?id=com.jaltavia.android",
                shadowOf(activity).getNextStartedActivity().getDataString());

        settings.rate_show = true;
        // rate_show is turned back on and the first launch is moved 8 days back (8 × 24 × 3600 ×
        // 1000 = 691,200,000 ms), so the next launch prompts again even with a low count, giving
        // two dialogs shown in total.
        settings.date_firstlaunch = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        launchHome(null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceExitsWithinFiveSeconds() {
        HomeActivity activity = launchHome(null).get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // After 5 seconds the earlier press no longer counts, so the next back press only repeats
        // the toast; a third press straight after it finishes the activity.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
