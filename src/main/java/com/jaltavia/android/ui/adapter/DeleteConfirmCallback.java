/*
 * Carries out a confirmed customer deletion. It cancels the customer's scheduled notification
 * alarm if one exists, deletes the customer through CustomerDataDAO, and reloads the list when the
 * adapter belongs to a FavoriteFragment.
 */
package com.jaltavia.android.ui.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.service.NotifyService;
import com.jaltavia.android.ui.fragment.FavoriteFragment;

import java.util.Calendar;

public class DeleteConfirmCallback implements MaterialDialog.SingleButtonCallback {
	public final DeleteClickListener listener;

	public DeleteConfirmCallback(DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
		NotificationModel notifyData = NotificationDAO.findByCustomerCode(listener.customerCode);

		if (notifyData != null) {
			try {
				// AlarmManager.cancel matches by the PendingIntent's request code and by an intent
				// equal in action and target class. Extras are not compared, so the notification
				// id and the customer-code action are what select the alarm.
				Intent intent = new Intent(listener.adapter.activity, NotifyService.class);

				intent.setAction(notifyData.getCustomerCode());
				intent.putExtra("com.jaltavia.android.service.INTENT_NOTIFY", true);
				intent.putExtra("notification_id", notifyData.getId());
				intent.putExtra("alarm_date", notifyData.getReminderTimestamp());
				intent.putExtra("customer_code", notifyData.getCustomerCode());

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(notifyData.getReminderTimestamp());
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence the +1; month 3 of year Y gives "Y03" and
				// "03/Y".
				int month = cal.get(Calendar.MONTH) + 1;

				String billPeriod = String.valueOf(year);
				String billPeriodFormatted = String.valueOf(year);
				if (month < 10) {
					billPeriod += "0" + String.valueOf(month);
					billPeriodFormatted = "0" + String.valueOf(month) + "/" + billPeriodFormatted;
				} else {
					billPeriod += String.valueOf(month);
					billPeriodFormatted = String.valueOf(month) + "/" + billPeriodFormatted;
				}

				intent.putExtra("bill_period", billPeriod);
				intent.putExtra("bill_period_formatted", billPeriodFormatted);

				PendingIntent pendingIntent = PendingIntent.getService(listener.adapter.activity, notifyData.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager manager = (AlarmManager) listener.adapter.activity.getSystemService(Context.ALARM_SERVICE);
				// Any failure while cancelling is swallowed so the customer is still deleted
				// below.
				manager.cancel(pendingIntent);
			} catch (Exception ignored) {
			}
		}

		// The delete runs whether or not a notification was found.
		CustomerDataDAO.deleteById(listener.id, listener.customerCode);

		Fragment fragment = listener.adapter.fragment;
		// Only a FavoriteFragment gets reloaded; with any other fragment the list is left as it
		// is.
		if (fragment instanceof FavoriteFragment) {
			((FavoriteFragment) fragment).reloadFragment();
		}
	}
}
