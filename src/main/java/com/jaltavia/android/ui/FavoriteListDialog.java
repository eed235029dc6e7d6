/*
 * Shows a dialog listing saved customers, where picking one fills the home screen's inquiry field
 * with that customer code. When nothing is saved, it shows an alert instead and opens no dialog.
 * Typing in the search field queries CustomerDataDAO again and swaps in a new adapter; the item
 * click reads whichever adapter is current, so a pick from a filtered list still returns the right
 * customer. The keyboard is raised shortly after the dialog appears.
 */
package com.jaltavia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.ui.adapter.CustomerListViewAdapter2;
import com.jaltavia.android.ui.fragment.HomeFragment;
import com.jaltavia.android.utils.Utils;

import java.util.List;

public class FavoriteListDialog {

    /**
     * Must run on the UI thread: the dialog is shown here, and the Handler below binds to the
     * calling thread's Looper.
     */
    public static void showDialog(final Activity activity, final HomeFragment homeFragment) {
        final List<CustomerDataModel> list = CustomerDataDAO.findAll();
        // With an empty list, the user gets an alert titled with the activity's title, and the
        // method returns before any dialog exists.
        if (list.size() == 0) {
            Utils.showAlertMessage(activity, activity.getTitle().toString(),
                    activity.getString(R.string.no_favorite_yet));

            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.favorite_list_view);
        dialog.setTitle(activity.getString(R.string.data_customer));

        final ListView listView = (ListView) dialog.findViewById(R.id.listViewCustomer);
        listView.setAdapter(new CustomerListViewAdapter2(activity, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is taken from parent rather than built from list, because typing
                // replaces it; position is then an index into the filtered results.
                final CustomerListViewAdapter2 adapter = (CustomerListViewAdapter2) parent.getAdapter();
                final CustomerDataModel model = adapter.getItem(position);
                // The dialog closes in either case, but the inquiry text is set only when an item
                // is found at that position.
                if(model != null) {
                    homeFragment.setInquiryText(model.getCustomerCode());
                }
                dialog.dismiss();
            }
        });

        final EditText searchField = (EditText) dialog.findViewById(R.id.txtSearch);
        Button clearButton = (Button) dialog.findViewById(R.id.buttonClearText);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which reloads the list with an empty
                // keyword.
                searchField.setText("");
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Surrounding spaces are trimmed before searching, and each change runs a new DAO
                // query and builds a new adapter rather than filtering the current one.
                String keyword = s.toString().trim();
                if (listView != null) {
                    listView.setSelection(0);
                }
                List<CustomerDataModel> filteredList = CustomerDataDAO.findAllByKeyword(keyword);
                CustomerListViewAdapter2 adapter = new CustomerListViewAdapter2(activity, filteredList);
                listView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Closing only dismisses; the inquiry field keeps whatever it held before.
        Button closeButton = (Button) dialog.findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // The keyboard is requested 500 ms after show and only if the dialog is still up, so
        // closing it quickly does not raise the keyboard for a field that is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    Utils.showKeyboard(activity, searchField);
                }

            }
        }, 500);
    }
}
