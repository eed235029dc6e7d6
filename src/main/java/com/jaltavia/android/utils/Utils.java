/*
 * Static helpers that the app's screens call directly. Only the rating prompt touches shared
 * state, writing the settings object held by MyApplication. checkConn reuses showAlertMessage for
 * its warning. compareVersions turns each dotted part into a digit string through
 * StringUtils.split and versionPart, then compares the strings without parsing them.
 */
package com.jaltavia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.SettingData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * An alert with a single OK button and no callback: the dialog only closes.
     */
    public static void showAlertMessage(Context context, String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    public static void notifyTheUserLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * True when the device has a connected network. Without one, showMessage says so in an alert.
     */
    public static boolean checkConn(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the next line
        // checks for null before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            // The alert uses the app name as its title, so every screen shows the same
            // no-connection message.
            showAlertMessage(context, context.getString(R.string.app_name), context.getString(R.string.no_connection));
        }
        return connected;
    }

    public static String getAppVersion(Context context) {
        try {
            // Reads versionName of this app's own package; the empty string below is what callers
            // get if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Compares dotted versions part by part as whole numbers, so 3.10 is newer than 3.9. */
    public static int compareVersions(String a, String b) {
        // The split is literal, not a regex. Example: "3.10" against "3.9" gives parts "3","10"
        // and "3","9". The first pair is equal; for "10" and "9" the lengths are 2 and 1, so the
        // result is 1 and a is newer.
        String[] x = StringUtils.split(a, "."), y = StringUtils.split(b, ".");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = versionPart(x, i), q = versionPart(y, i);
            // With leading zeros gone, a longer digit string is a bigger number, and digit strings
            // of equal length order the same as their values. This works for parts of any length.
            // Only the sign of the result carries meaning.
            int diff = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (diff != 0) return diff;
        }
        return 0;
    }

    /** The leading digits of part i without leading zeros; "" for a missing part. */
    private static String versionPart(String[] parts, int i) {
        // Drops everything from the first non-digit, then leading zeros: "2-beta" gives "2", "007"
        // gives "7", "0" and "beta" give "". So "1.0" equals "1".
        return i < parts.length ? parts[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
    }

    public static Intent shareItPlain(String title, String message, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Returns the chooser without starting it; the caller passes it to startActivity.
        return Intent.createChooser(intent, chooserTitle);
    }

    public static void showKeyboard(Activity activity, EditText field) {
        // Focus comes first so the soft input targets this field; SHOW_IMPLICIT only asks, and the
        // system may not open the keyboard.
        field.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed here.
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    /**
     * Asks for a rating. Yes opens the app's store page and stops the prompt for good; No only
     * closes the dialog.
     */
    public static void showRateDialog(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(R.string.rate_app_title)
                .content(R.string.rate_app_message)
                .positiveText(R.string.yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The setting is changed and saved before the store page opens, so the
                        // choice is stored however the launch ends.
                        SettingData settings = MyApplication.getSettings();
                        settings.rate_show = false;
                        settings.save();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .negativeText(R.string.no)
                .show();
    }
}
