package unnamed;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.ui.activity.HomeActivity;

/**
 * No button of the missing Play services dialog: the app cannot go on, so it closes.
 */
public final class PlayServicesCancelListener implements MaterialDialog.SingleButtonCallback {
  public final HomeActivity activity;

  public PlayServicesCancelListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    activity.finish();
  }
}
