/*
 * A button callback for a HomeActivity dialog. It only starts a view intent for the Play services
 * store page. Unlike the No button's listener, it neither finishes the activity nor closes the
 * dialog itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.ui.activity.HomeActivity;

/**
 * Download button of the missing Play services dialog: opens the store page of Play services.
 */
public final class PlayServicesDownloadListener implements MaterialDialog.SingleButtonCallback {
  public final HomeActivity activity;

  public PlayServicesDownloadListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    // Only a store app that handles the market scheme can open this link.
    activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=com.google.android.gms")));
  }
}
