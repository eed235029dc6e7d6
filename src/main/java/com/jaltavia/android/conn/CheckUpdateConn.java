/*
 * Fetches a pipe-separated update record without a listener and handles it entirely in
 * onPostExecute. It copies mail and ad settings from the record into the shared SettingData,
 * saving only when something changed. It then offers an update dialog if the advertised version is
 * newer than the installed one. Failures produce no callback because the listener is null.
 */
package com.jaltavia.android.conn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.utils.StringUtils;
import com.jaltavia.android.utils.Utils;

public class CheckUpdateConn extends BaseConnection {

    public static final int REQUEST_CODE = 99;

    public CheckUpdateConn(Activity activity){
        super(activity, CONN_METHOD.GET, null);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onPostExecute(String result) {
        // super.onPostExecute is not called, so the record never reaches a listener.
        if( context instanceof Activity ) if (((Activity) context).isFinishing()) return;
        if( result == null || result.equals(""))return;

        final String[] parts = StringUtils.split(result, "|");
        // At least twelve fields are required: field 0 is the version, 1 a package name, 2 a
        // download link, 3 the dialog text, and 4, 5, 6 and 8 to 11 carry settings values.
        if( parts.length < 12 )return;

        SettingData settings = MyApplication.getSettings();

        boolean need_save = false;

        // An empty field keeps the current setting, so the server can leave a value unchanged by
        // sending nothing between two pipes.
        if( !parts[4].equals("") && !settings.adUnitId.equals(parts[4]) ){
            need_save = true;
            settings.adUnitId = parts[4];
        }

        if( !parts[5].equals("") && !settings.smtpServer.equals(parts[5]) ){
            need_save = true;
            settings.smtpServer = parts[5];
        }

        if( !parts[6].equals("") && !settings.smtpPort.equals(parts[6]) ){
            need_save = true;
            settings.smtpPort = parts[6];
        }

        if( !parts[8].equals("") && !settings.emailSender.equals(parts[8]) ){
            need_save = true;
            settings.emailSender = parts[8];
        }

        if( !parts[9].equals("") && !settings.emailReplyTo.equals(parts[9]) ){
            need_save = true;
            settings.emailReplyTo = parts[9];
        }

        if( !parts[10].equals("") && !settings.emailPassword.equals(parts[10]) ){
            need_save = true;
            settings.emailPassword = parts[10];
        }

        if( !parts[11].equals("") && !settings.emailSubject.equals(parts[11]) ){
            need_save = true;
            settings.emailSubject = parts[11];
        }

        // The thirteenth field is optional, so twelve-field records stay valid.
        if( parts.length >= 13 ){
            if( !parts[12].equals("") && !settings.adUnitInterstitialId.equals(parts[12]) ){
                need_save = true;
                settings.adUnitInterstitialId = parts[12];
            }
        }

        // One save covers all changed fields; when nothing changed, storage is not written.
        if( need_save ) settings.save();

        // The dialog appears only when compareVersions reports the remote version as greater and
        // the context is an Activity that can host it.
        if( Utils.compareVersions(parts[0], Utils.getAppVersion(context)) > 0 && context instanceof Activity ){
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
			{
			new MaterialDialog.Builder(activity)
			.title(activity.getString(R.string.app_name))
			.content(parts[3])
			.positiveText(activity.getString(R.string.yes))
			.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					try {
					// An empty package name opens the download link in a viewer; otherwise the
					// market URI for that package is opened. Failures, such as no app handling the
					// intent, are swallowed.
					if( parts[1].equals("") ) {
					    String url = parts[2];
					    Intent i = new Intent(Intent.ACTION_VIEW);
					    i.setData(Uri.parse(url));
					    activity.startActivity(i);
					}else{
					    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parts[1]));
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    activity.startActivity(intent);
					}
					}catch(Exception e){}
					}
					})
			.negativeText(activity.getString(R.string.no))
			.show();
			}
                });
        }
    }

    @Override
    public String getConnectionUrl() {
        return MyApplication.CheckForUpdateUrl;
    }
}
