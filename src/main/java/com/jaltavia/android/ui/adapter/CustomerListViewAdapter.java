/*
 * Binds favorite customers to list rows that show code, name, address, a reminder line and three
 * buttons. getView reuses recycled rows through a ViewHolder whose view lookups are filled lazily.
 * It rebinds every field and click listener on each call, because a recycled row still carries the
 * previous customer's state. Remove opens a confirmation through DeleteClickListener, the
 * notification button starts NotificationSetting for a result on HomeActivity, and Check Bill
 * hands the code to HomeActivity.setInquiryText.
 */
package com.jaltavia.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.activity.NotificationSetting;
import com.jaltavia.android.utils.FontUtils;

import java.util.Calendar;
import java.util.List;

public class CustomerListViewAdapter extends ArrayAdapter<CustomerDataModel> {

	/**
	 * Static, so each new adapter replaces the inflater seen by all instances.
	 */
	public static LayoutInflater inflater = null;
	public int layoutId;
	public Fragment fragment;
	public HomeActivity activity;
	public int fontSize;
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January.
	 */
	public String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	public CustomerListViewAdapter(HomeActivity context, Fragment fragment, boolean showCheckbox, List<CustomerDataModel> models) {
		super(context, R.layout.favorite_list_item, models);
		this.fragment = fragment;
		this.layoutId = R.layout.favorite_list_item;
		activity = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here, so a size changed in settings shows only in adapters created afterwards.
		// The code text uses this size and the other texts 4sp less, e.g. "18" gives 18sp and
		// 14sp.
		fontSize = Integer.parseInt(MyApplication.getSettings().font_size);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustomerDataModel model = getItem(position);

		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(layoutId, null);

			ViewHolder holder = new ViewHolder(vi);

			vi.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) vi.getTag();
		// Each lookup runs only the first time a holder is used; later binds reuse the stored
		// view.
		if (null == holder.codeText) {
			holder.codeText = (TextView) holder.view.findViewById(R.id.customer_code);
		}
		TextView codeText = holder.codeText;
		codeText.setText(model.getCustomerCode());
		codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		if (null == holder.nameText) {
			holder.nameText = (TextView) holder.view.findViewById(R.id.customer_name);
		}
		TextView nameText = holder.nameText;
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 4);
		nameText.setText(model.getCustomerName());
		nameText.setTypeface(FontUtils.getRobotoCondensedFont());

		if (null == holder.addressText) {
			holder.addressText = (TextView) holder.view.findViewById(R.id.customer_address);
		}
		TextView addressText = holder.addressText;
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 4);
		addressText.setText(model.getCustomerAddress());
		addressText.setTypeface(FontUtils.getRobotoCondensedFont());

		if (null == holder.addNotificationButton) {
			holder.addNotificationButton = (Button) holder.view.findViewById(R.id.btnAddNotification);
		}
		Button addNotificationButton = holder.addNotificationButton;
		addNotificationButton.setTypeface(FontUtils.getRobotoCondensedFont());

		if (null == holder.reminderText) {
			holder.reminderText = (TextView) holder.view.findViewById(R.id.customer_reminder);
		}
		// A timestamp of 0 means no reminder, and the text is cleared so a recycled row does not
		// show another customer's reminder.
		if (model.getReminderTimestamp() == 0) {
			holder.reminderText.setText("");
			addNotificationButton.setText(activity.getString(R.string.add_notification));
		} else {
			TextView reminderText = holder.reminderText;
			reminderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 4);
			// Any failure while formatting leaves the reminder text as it was, and the button
			// label below is still switched to the update text.
			try {
				String format = activity.getString(R.string.reminder_on_template);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(model.getReminderTimestamp());
				// Hour and minute are zero-padded to two digits, e.g. hour 9 and minute 7 append "
				// 09:07".
				String strDate = cal.get(Calendar.DAY_OF_MONTH) + " " + months[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				if (hour < 10) {
					strDate += " 0" + hour;
				} else {
					strDate += " " + hour;
				}
				int min = cal.get(Calendar.MINUTE);
				if (min < 10) {
					strDate += ":0" + min;
				} else {
					strDate += ":" + min;
				}
				String repeat = "";
				// When the reminder is not repeated, an empty string still fills the template's
				// second argument.
				if (model.getIsRepeat() == 1)
					repeat = activity.getString(R.string.repeated);
				strDate = String.format(format, strDate, repeat);
				reminderText.setText(strDate);
				reminderText.setTypeface(FontUtils.getRobotoCondensedFont());
			} catch (Exception ignored) {
			}

			addNotificationButton.setText(activity.getString(R.string.update_notification));
		}

		if (null == holder.removeFavoriteButton) {
			holder.removeFavoriteButton = (Button) holder.view.findViewById(R.id.btnRemoveFavorite);
		}

		Button removeFavoriteButton = holder.removeFavoriteButton;
		removeFavoriteButton.setTypeface(FontUtils.getRobotoCondensedFont());

		int id = model.getId();
		String customerCode = model.getCustomerCode();
		// A new listener is attached on every bind so the button acts on this row's id and code,
		// not on a recycled row's.
		removeFavoriteButton.setOnClickListener(new DeleteClickListener(this, customerCode, id));

		addNotificationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CustomerListViewAdapter.this.activity, NotificationSetting.class);

				Bundle bundle = new Bundle();
				// The whole model travels as a Parcelable under the key "data".
				bundle.putParcelable("data", model);

				intent.putExtras(bundle);

				// The result is delivered to HomeActivity.onActivityResult with request code
				// SETTING_NOTIFICATION.
				CustomerListViewAdapter.this.activity.startActivityForResult(intent, HomeActivity.SETTING_NOTIFICATION);
			}
		});

		if (null == holder.checkBillButton)
			holder.checkBillButton = (Button) holder.view.findViewById(R.id.btnCheckBill);

		Button checkBillButton = holder.checkBillButton;
		checkBillButton.setTypeface(FontUtils.getRobotoCondensedFont());

		checkBillButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// model is final and captured at bind time, so the listener uses the customer this
				// row showed when it was bound.
				if (model != null) {
					CustomerListViewAdapter.this.activity.setInquiryText(customerCode);
				}
			}
		});

		return vi;
	}

	/**
	 * Caches the row's child views; view keeps the inflated row so each lookup is scoped to it.
	 */
	public class ViewHolder {
		public View view;
		public TextView codeText = null;
		public TextView nameText = null;
		public TextView addressText = null;
		public TextView reminderText = null;
		public Button addNotificationButton = null;
		public Button removeFavoriteButton = null;
		public Button checkBillButton = null;

		public ViewHolder(View v) {
			view = v;
		}
	}
}
