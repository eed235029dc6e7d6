/*
 * Handles the reply to a bill lookup made for a scheduled reminder. A non-empty reply is parsed
 * with Gson into a TransactionResponse and shown as a high-priority notification that opens
 * HomeActivity with the bill data. For a repeating reminder, the stored record is then moved one
 * month forward and a new alarm is set. The service is stopped on every path, and an empty reply,
 * any exception or a network error posts the same reminder again through
 * NotifyService.postNotification with the retry count raised by one.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.NotificationDAO;
import com.jaltavia.android.listener.HttpConnListener;
import com.jaltavia.android.model.NotificationModel;
import com.jaltavia.android.model.TransactionResponse;
import com.jaltavia.android.service.NotifyService;
import com.jaltavia.android.service.task.AlarmTask;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.utils.MD5;
import com.jaltavia.android.utils.StringUtils;

import java.util.Calendar;

public class BillNotificationListener implements HttpConnListener {
	
	public final int notifyId;
	/**
	 * Count of earlier attempts for this reminder; each failure passes retryCount + 1 to the next
	 * post.
	 */
	public final int retryCount;
	public final String periodFormatted;
	public final String customerCode;
	public final String billPeriod;
	public final long reminderTime;
	public final NotifyService service;
	
	public BillNotificationListener(NotifyService service, String periodFormatted, String customerCode, 
			String billPeriod, int notifyId, long reminderTime, int retryCount) {
		this.service = service;
		this.periodFormatted = periodFormatted;
		this.customerCode = customerCode;
		this.billPeriod = billPeriod;
		this.notifyId = notifyId;
		this.reminderTime = reminderTime;
		this.retryCount = retryCount;
	}
	
	@Override
	public void onException(Exception e, int reqCode) {
		// On a network failure the service stops, as after any reply, and the same reminder is
		// reposted with one more retry.
		service.stopSelf();
		NotifyService.postNotification(service, notifyId, customerCode, billPeriod, 
				periodFormatted, reminderTime, retryCount + 1);
	}

	@Override
	public void onRemoteCallComplete(String resp, int action) {
		// Set only after every step in the try block finishes, so a throw anywhere, whether in
		// parsing, the DAO or the alarm, leads to a retry.
		boolean success = false;
		if (resp != null && !resp.equals("")) {
			try {
				Gson gson = new Gson();
				TransactionResponse txResponse = gson.fromJson(resp, 
										TransactionResponse.class);
				
				String title = String.format(service.getString(R.string.bill_reminder), 
						periodFormatted);
				String notification_info = service.getString(R.string.your_bill_notification_information_template);
				String language_id = MyApplication.getSettings().language_id;
				notification_info = String.format(notification_info, customerCode, 
						StringUtils.formatThousandSeparator(
								String.valueOf(txResponse.bill_amount), language_id));
				
				NotificationCompat.Builder notificationBuilder = 
						new NotificationCompat.Builder(service)
											.setSmallIcon(R.drawable.ic_launcher)
											.setContentTitle(title)
											.setContentText(notification_info)
											.setPriority(NotificationCompat.PRIORITY_MAX)
											.setAutoCancel(true)
											.setStyle(new NotificationCompat.BigTextStyle()
									                        .bigText(notification_info));
				
				Intent resultIntent = new Intent(service, HomeActivity.class);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("com.jaltavia.android.service.INTENT_NOTIFY", true);
				bundle.putString("customer_code", customerCode);
				bundle.putString("bill_period", billPeriod);
				bundle.putString("bill_period_formatted", periodFormatted);
				bundle.putParcelable("bill_data", txResponse);
				resultIntent.putExtras(bundle);
				
				// a unique action keeps each notification's PendingIntent distinct
				resultIntent.setAction(Long.toString(System.currentTimeMillis()));
				// Request code 0 is shared by all reminders, so with FLAG_UPDATE_CURRENT a
				// matching earlier PendingIntent would have its extras overwritten if the actions
				// were equal.
				PendingIntent resultPendingIntent = 
								PendingIntent.getActivity(
								service, 0, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				
				notificationBuilder.setContentIntent(resultPendingIntent);
				notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
				
				// The notification tag is the hex MD5 of customer code plus bill period, with id
				// 0, so a second notice for the same customer and period replaces the first
				// instead of stacking.
				MD5 hash = new MD5();
				hash.Update(customerCode + billPeriod);
				String hash_val = hash.asHex();
				hash.Final();
				service.mNM.notify(hash_val, 0, 
						notificationBuilder.build());
				// Only a stored record for this customer with isRepeat equal to 1 is rescheduled;
				// a missing record or any other value sets no new alarm here.
				NotificationModel notificationModel = NotificationDAO.findByCustomerCode(customerCode);
				if (notificationModel != null) {
					if (notificationModel.getIsRepeat() == 1) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(notificationModel.getReminderTimestamp());
						// Calendar.MONTH is 0-based. A reminder in December (11) becomes January
						// of the next year, and one in March (2) becomes April (3). Adding the
						// month keeps a late day within a shorter month (January 31 to February 28).
						int month = calendar.get(Calendar.MONTH) + 1;
						if (month > 11) {
							calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
							calendar.set(Calendar.MONTH, Calendar.JANUARY);
						}
						else {
							calendar.add(Calendar.MONTH, 1);
						}
						// The new time is saved both as a timestamp and as Date.toString text, and
						// the record is updated before AlarmTask schedules from the same calendar.
						notificationModel.setReminderTimestamp(calendar.getTimeInMillis());
						notificationModel.setReminderDate(calendar.getTime().toString());
						NotificationDAO.update(notificationModel.getId(), notificationModel);
						new AlarmTask(service, calendar, notificationModel).run();
					}
				}
				success = true;
			}
			catch (Exception x) {}
		}
		
		// Runs on success and failure alike, before any repost.
		service.stopSelf();
		if (!success) {
			NotifyService.postNotification(service, notifyId, customerCode, billPeriod, 
					periodFormatted, reminderTime, retryCount + 1);
		}
	}
}
