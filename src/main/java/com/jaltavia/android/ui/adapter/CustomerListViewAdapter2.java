/*
 * Read-only variant of the customer list adapter: each row shows only code, name and address, with
 * no buttons or listeners. Rows are recycled through a ViewHolder whose three lookups are filled
 * on first use. Every bind resets text and size, because recycled rows keep the last customer's
 * values.
 */
package com.jaltavia.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.utils.FontUtils;

import java.util.List;

public class CustomerListViewAdapter2 extends ArrayAdapter<CustomerDataModel> {

	/**
	 * Static and reassigned by every constructor, so all instances share the most recently created
	 * inflater.
	 */
	public static LayoutInflater inflater = null;
	public int layoutId = R.layout.favorite_list_item2;
	public Activity activity;
	public int fontSize;

	public CustomerListViewAdapter2(Activity context, List<CustomerDataModel> models) {
		super(context, R.layout.favorite_list_item2, models);
		this.activity = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// font_size is parsed once; the code shows at this size and the name and address 4sp
		// smaller, e.g. "16" gives 16sp and 12sp.
		fontSize = Integer.parseInt(MyApplication.getSettings().font_size);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerDataModel model = getItem(position);

		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(layoutId, null);

			ViewHolder holder = new ViewHolder(vi);

			vi.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) vi.getTag();
		// Looked up once per holder and then reused on later binds of the same row.
		if (null == holder.codeText) {
			holder.codeText = (TextView) holder.view.findViewById(R.id.customer_code);
		}
		final TextView codeText = holder.codeText;
		codeText.setText(model.getCustomerCode());
		codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		if (null == holder.nameText) {
			holder.nameText = (TextView) holder.view.findViewById(R.id.customer_name);
		}
		final TextView nameText = holder.nameText;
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

		return vi;
	}

	/**
	 * Holds the inflated row and its three text views; the fields start null and getView fills
	 * them.
	 */
	public class ViewHolder {
		public View view;
		public TextView codeText = null;
		public TextView nameText = null;
		public TextView addressText = null;

		public ViewHolder(View v) {
			view = v;
		}
	}
}
