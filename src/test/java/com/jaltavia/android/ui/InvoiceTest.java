/*
 * Tests the invoice fragment that home.showInvoice adds under the tag INVOICE_FORM, fed a
 * TransactionResponse built in code so no network is used. show() launches the activity only on
 * its first call in a test, so later calls reuse it and the favourites saved before them. The
 * tests cover the share intent built from the print text, adding to favourites, back navigation,
 * and the Pay button opening another app or its store page.
 */
package com.jaltavia.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.TransactionResponse;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceTest extends AppTestBase {
    HomeActivity activity;
    HomeFragment home;

    /** Shows the invoice as a bill reply does; returns its view. */
    View show(String print) {
        // Lazy start: a second show() in the same test keeps the same activity and stored data.
        if (activity == null) {
            activity = launchHome(null).get();
            home = (HomeFragment) activity.pageAdapter.getItem(0);
        }
        TransactionResponse bill = new TransactionResponse();
        bill.bill_number = "123456789012";
        bill.bill_name = "Budi";
        bill.tarif = "R1";
        bill.daya = "900";
        bill.bill_amount = 52000;
        bill.print = print;
        home.showInvoice(bill);
        idle();
        return home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM").getView();
    }

    @Test
    public void shareSaveAndBack() {
        // The share subject is the first line of the print text and the body is the whole text.
        View invoice = show("BILL 12/2026\nRp 52.000");
        invoice.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("BILL 12/2026", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("BILL 12/2026\nRp 52.000", send.getStringExtra(Intent.EXTRA_TEXT));

        // Adding the customer stores name and daya and updates the Favorites tab's list at once.
        invoice.findViewById(R.id.btnAddFav).performClick();
        assertEquals(activity.getString(R.string.add_favorite_success),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals("Budi", CustomerDataDAO.findByCustomerCode("123456789012").getCustomerName());
        assertEquals("900", CustomerDataDAO.findByCustomerCode("123456789012").getCustomerDaya());
        ListView favourites = ((FavoriteFragment) activity.pageAdapter.getItem(1)).getView()
                .findViewById(R.id.listFavorite);
        assertEquals(1, favourites.getAdapter().getCount());

        invoice.findViewById(R.id.btnBack).performClick();
        idle();
        assertNull(home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM"));
        // Both invoices carry bill number 123456789012, which is now a favourite, so the second
        // one hides the add button.
        assertEquals(View.GONE, show("x").findViewById(R.id.btnAddFav).getVisibility());
    }

    @Test
    public void payOpensAppOrStoreAndEmptyPrintHasNothingToShare() {
        // An empty print text gives a toast instead of a share intent; the add button shows
        // because this test starts with no favourites.
        View invoice = show("");
        invoice.findViewById(R.id.btnShare).performClick();
        assertEquals(activity.getString(R.string.no_data_to_share), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.btnAddFav).getVisibility());

        // With no launcher activity for the payment app, Pay shows a toast and opens its store
        // page.
        invoice.findViewById(R.id.btnPay).performClick();
        assertEquals(activity.getString(R.string.application_is_not_yet_installed,
                activity.getString(R.string.tagihanpulsa)), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.tagihanpulsa.android",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Registers a launcher activity for the payment package so the package manager resolves
        // it; Pay then starts that activity directly.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tagihanpulsa.android";
        launcher.activityInfo.name = "com.tagihanpulsa.android.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tagihanpulsa.android"), launcher);
        invoice.findViewById(R.id.btnPay).performClick();
        assertEquals("com.tagihanpulsa.android.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
