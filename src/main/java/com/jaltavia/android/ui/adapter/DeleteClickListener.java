/*
 * Handles a row's remove button: it shows a confirmation dialog naming the customer code and
 * passes itself to DeleteConfirmCallback, which reads the adapter, code and id from it.
 */
package com.jaltavia.android.ui.adapter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.R;

public class DeleteClickListener implements View.OnClickListener {
	public final CustomerListViewAdapter adapter;
	public final String customerCode;
	public final int id;

	public DeleteClickListener(CustomerListViewAdapter adapter, String customerCode, int id) {
		this.adapter = adapter;
		this.customerCode = customerCode;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		String message = String.format(adapter.activity.getString(R.string.delete_selected_customer), customerCode);
		// "Yes" sits on the negative button, so onNegative carries the delete, while the positive
		// "No" button has no callback.
		new MaterialDialog.Builder(adapter.activity).title(adapter.activity.getString(R.string.delete_customer)).content(message)
				.negativeText(adapter.activity.getString(R.string.yes)).onNegative(new DeleteConfirmCallback(this))
				.positiveText(adapter.activity.getString(R.string.no))
				.show();
	}
}
