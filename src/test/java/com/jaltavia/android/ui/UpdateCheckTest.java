package com.jaltavia.android.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends AppTestBase {

    private HomeActivity check(String reply) throws InterruptedException {
        answer("/api/com_jaltavia_android", 200, reply);
        HomeActivity activity = launchHome(null).get();
        waitFor(() -> activity.updateCheckTask != null
                && activity.updateCheckTask.getStatus() == AsyncTask.Status.FINISHED);
        idle();
        return activity;
    }

    private String yes(HomeActivity activity) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void newerVersionUpdatesSettingsAndYesOpensLinkOrStore() throws Exception {
        HomeActivity activity = check("3.0.1||http://localhost/get|New version|ad-1|smtp.local||x|"
                + "me|re@local|pw|Subject|inter-1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("ad-1", prefs.getString("adUnitId", ""));
        assertEquals("smtp.local", prefs.getString("smptServer2", ""));
        assertEquals("587", prefs.getString("smtpPort2", ""));
        assertEquals("me", prefs.getString("emailSender2", ""));
        assertEquals("Subject", prefs.getString("emailSubject2", ""));
        assertEquals("inter-1", prefs.getString("adUnitInterstitialId", ""));
        assertEquals("New version",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals("http://localhost/get", yes(activity));

        activity = check("10.0.0|com.example.next|http://localhost/get|Newer|||||||||");
        assertEquals("market://details?id=com.example.next", yes(activity));
        assertEquals("ad-1", prefs.getString("adUnitId", ""));
    }

    @Test
    public void sameOrOlderVersionOrShortReplyAsksNothing() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        check("9.0.0||http://localhost/get|New|ad-1|smtp.local||x|me|re@local|pw");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("YOUR_ADMOB_BANNER_UNIT_ID", prefs.getString("adUnitId", "YOUR_ADMOB_BANNER_UNIT_ID"));

        check("3.0.0||http://localhost/get|New|ad-2|||||||");
        check("2.9.9||http://localhost/get|New|||||||||");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("ad-2", prefs.getString("adUnitId", ""));
    }
}
