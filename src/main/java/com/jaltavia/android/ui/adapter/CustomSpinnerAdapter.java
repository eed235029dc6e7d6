/*
 * Spinner adapter over a list of strings that renders the selected item in the user's configured
 * font size, which is read from the settings once when the adapter is built.
 */
package com.jaltavia.android.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltavia.android.MyApplication;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public Activity activity;
	public int fontSize = Integer.parseInt(MyApplication.getSettings().font_size);

	public CustomSpinnerAdapter(Activity activity, List<String> list) {
		super(activity, android.R.layout.simple_spinner_item, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String category = getItem(position);

		// A fresh row is inflated on every call, and only this closed-spinner view is restyled,
		// while dropdown rows keep ArrayAdapter's default getDropDownView.
		View row = activity.getLayoutInflater().inflate(android.R.layout.simple_spinner_item, null);
		TextView name = (TextView) row.findViewById(android.R.id.text1);
		name.setText(category);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		return row;
	}

}
