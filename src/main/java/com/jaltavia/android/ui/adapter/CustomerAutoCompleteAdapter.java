/*
 * Supplies customer codes to an auto-complete field: the filter looks up customers matching the
 * typed text through CustomerDataDAO and keeps only their codes. publishResults then swaps those
 * codes into customerCodes before notifying the view.
 */
package com.jaltavia.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Count and items come from customerCodes, not from ArrayAdapter's own list. Only the filter's
 * results replace that list, on the UI thread.
 */
public class CustomerAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	public ArrayList<String> customerCodes;

	public CustomerAutoCompleteAdapter(Context context, int textViewResourceId, int resource) {
		super(context, resource);
	}

	@Override
	public int getCount() {
		return customerCodes.size();
	}

	@Override
	public String getItem(int index) {
		return customerCodes.get(index);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					List<CustomerDataModel> list = CustomerDataDAO.findAllByKeyword(constraint.toString());

					ArrayList<String> codes = new ArrayList<>();
					for (CustomerDataModel customerData : list) {
						codes.add(customerData.getCustomerCode());
					}

					filterResults.values = codes;
					filterResults.count = codes.size();
				}
				return filterResults;
			}

			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				// When values are null (a null constraint), the previous codes stay in place, but
				// the view is still invalidated because the count is 0.
				if (results != null && results.values != null) {
					customerCodes = (ArrayList<String>) results.values;
				}
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}
}
