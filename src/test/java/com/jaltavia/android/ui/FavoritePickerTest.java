/*
 * Tests the favourite picker dialog opened from the home tab. Customers are stored directly
 * through CustomerDataDAO. The picker lists them in insertion order, filters as search text is
 * typed, and fills the customer code when a row is picked. codes() reads the dialog's adapter, so
 * each assertion reflects the current filter.
 */
package com.jaltavia.android.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoritePickerTest extends AppTestBase {

    /**
     * Only code and name are set; that is all the picker shows and filters on.
     */
    static void save(String code, String name) {
        CustomerDataModel customer = new CustomerDataModel();
        customer.setCustomerCode(code);
        customer.setCustomerName(name);
        CustomerDataDAO.insert(customer);
    }

    /**
     * Joins the codes of the adapter's current items with spaces and trims the result, so an empty
     * list gives "".
     */
    static String codes(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.append(((CustomerDataModel) adapter.getItem(i)).getCustomerCode()).append(' ');
        }
        return codes.toString().trim();
    }

    @Test
    public void pickerListsFiltersAndFillsTheCode() {
        HomeActivity activity = launchHome(null).get();
        HomeFragment home = (HomeFragment) activity.pageAdapter.getItem(0);
        home.getView().findViewById(R.id.btnFavorite).performClick();
        // With no saved customers the button shows an alert instead of the list.
        assertEquals(activity.getString(R.string.no_favorite_yet),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        save("111111111111", "Budi");
        save("222222222222", "Sari");
        save("211111111111", "Budiman");
        home.getView().findViewById(R.id.btnFavorite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listViewCustomer);
        EditText search = dialog.findViewById(R.id.txtSearch);
        assertEquals("111111111111 222222222222 211111111111", codes(list));
        // "bud" matches both Budi and Budiman, so name matching ignores case.
        search.setText("bud");
        assertEquals("111111111111 211111111111", codes(list));
        search.setText("2");
        assertEquals("222222222222 211111111111", codes(list));
        // "11" leaves out 211111111111 even though it contains "11", which shows that codes match
        // by prefix, just as "2" matched both codes starting with 2.
        search.setText("11");
        assertEquals("111111111111", codes(list));
        // Clearing the search text brings back all three customers.
        dialog.findViewById(R.id.buttonClearText).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        dialog.findViewById(R.id.buttonClose).performClick();
        assertFalse(dialog.isShowing());

        home.getView().findViewById(R.id.btnFavorite).performClick();
        dialog = ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.listViewCustomer);
        // Pending main-looper work is run before the focus check, and the search field is then
        // expected to hold focus.
        idle();
        assertTrue(dialog.findViewById(R.id.txtSearch).hasFocus());
        ((EditText) dialog.findViewById(R.id.txtSearch)).setText("sar");
        // After "sar" only Sari is left, so position 0 is 222222222222; picking it closes the
        // dialog and copies the code to the home field.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("222222222222",
                ((EditText) home.getView().findViewById(R.id.txtCustomerCode)).getText().toString());
    }
}
