/*
 * Robolectric tests for the bill inquiry on the home tab, driving its keypad, period spinners and
 * Check button against the mock web server. open() launches HomeActivity and keeps its page-0
 * HomeFragment, so every test calls it before type() or check(), which read the home field. type()
 * turns a key string into button clicks. check() clicks Check and waits for the next
 * MaterialDialog alert. Each reply is set with answer() before the click that sends the request.
 */
package com.jaltavia.android.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.ui.fragment.HomeFragment;
import com.jaltavia.android.utils.CalendarUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillInquiryTest extends AppTestBase {
    /**
     * Indexed by digit value, so DIGITS[c - '0'] gives the keypad button for that character.
     */
    static final int[] DIGITS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3,
            R.id.btnNumber4, R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};

    HomeActivity activity;
    HomeFragment home;

    void open() {
        activity = launchHome(null).get();
        home = (HomeFragment) activity.pageAdapter.getItem(0);
    }

    void type(String keys) {
        for (char c : keys.toCharArray()) {
            // '<' is backspace and 'C' is clear; any other character is taken as a digit, so only
            // '0' to '9', '<' and 'C' are valid keys here.
            int id = c == '<' ? R.id.btnBackspace : c == 'C' ? R.id.buttonClearText : DIGITS[c - '0'];
            home.getView().findViewById(id).performClick();
        }
    }

    /** Clicks Check and returns the alert text it ends with. */
    String check() throws Exception {
        // The dialog shown before the click is kept so the wait needs a new one; an alert left
        // over from an earlier check() would otherwise pass at once. The instanceof test skips the
        // ProgressDialog that shows while the request runs.
        final Dialog before = ShadowDialog.getLatestDialog();
        home.getView().findViewById(R.id.buttonCheck).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void checkSendsCodeAndPeriodThenShowsInvoiceUntilBack() throws Exception {
        answer("/api/pln", 200, "{\"bill_number\":\"123456789055\",\"bill_name\":\"Budi\",\"bill_period\":\"x\","
                + "\"bill_amount\":52000,\"bill_info_html\":\"<b>Rp 52.000</b>\",\"print\":\"Bill\"}");
        open();
        EditText code = home.getView().findViewById(R.id.txtCustomerCode);
        // Trace: "99" is typed and then cleared, the 13 digits "1234567890557" follow, and '<'
        // drops the final 7, leaving the 12-digit code asserted next.
        type("99C1234567890557<");
        assertEquals("123456789055", code.getText().toString());
        boolean[] clicked = {false};
        code.setOnClickListener(v -> clicked[0] = true);
        // A touch down and up on the code field must neither fire its click listener nor give it
        // focus; the code is entered only through the keypad.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            code.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        idle();
        assertFalse(clicked[0] || code.hasFocus());
        ((Spinner) home.getView().findViewById(R.id.cboMonth)).setSelection(2);
        ((Spinner) home.getView().findViewById(R.id.cboYear)).setSelection(1);

        // Month index 2 and year index 1 give the period sent below: the previous year followed by
        // "03".
        home.getView().findViewById(R.id.buttonCheck).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is already showing when performClick returns and must be gone once
        // the invoice fragment is added.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM") != null);
        idle();
        assertFalse(progress.isShowing());
        // Other requests, such as the one made at startup, can come first, so requests are skipped
        // until the bill inquiry arrives.
        RecordedRequest request = takeRequest();
        while (!request.getPath().startsWith("/api/pln")) request = takeRequest();
        assertEquals("/api/pln?bill_number=123456789055&period=" + (CalendarUtils.getCurrentYear() - 1) + "03",
                request.getPath());
        WebView web = home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM").getView()
                .findViewById(R.id.webView1);
        // bill_info_html from the reply is loaded into the WebView unchanged.
        assertEquals("<b>Rp 52.000</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Back pops only the invoice fragment; the activity keeps running.
        activity.onBackPressed();
        idle();
        assertNull(home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidEmptyAndFailedRepliesOpenNoInvoice() throws Exception {
        open();
        type("123456789012");
        // A reply whose bill_amount is -1 means the bill is already paid, so it produces an alert
        // and no invoice.
        answer("/api/pln", 200, "{\"bill_number\":\"123456789012\",\"bill_amount\":-1}");
        assertEquals(activity.getString(R.string.bill_is_already_paid), check());
        answer("/api/pln", 200, "");
        // An empty body and an HTTP 500 both give the generic inquiry error, even though the 500
        // body carries an amount.
        assertEquals(activity.getString(R.string.inquiry_error), check());
        answer("/api/pln", 500, "{\"bill_amount\":1}");
        assertEquals(activity.getString(R.string.inquiry_error), check());
        assertNull(home.getChildFragmentManager().findFragmentByTag("INVOICE_FORM"));
    }

    @Test
    public void badCodeOrNoConnectionSendsNothing() throws Exception {
        open();
        // An empty code, 11 digits and 13 digits (the two extra keys on top of 11) are each
        // rejected before any network check.
        assertEquals(activity.getString(R.string.please_enter_customer_code), check());
        type("12345678901");
        assertEquals(activity.getString(R.string.please_enter_12_digit_customer_code), check());
        type("23");
        assertEquals(activity.getString(R.string.please_enter_12_digit_customer_code), check());
        // Backspace brings the code back to 12 digits, and removing the active network then makes
        // check() stop at the no-connection alert.
        type("<");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.no_connection), check());
        RecordedRequest request;
        // Drains every recorded request, waiting up to one second each, and fails if any of them
        // is a bill inquiry.
        while ((request = server.takeRequest(1, TimeUnit.SECONDS)) != null) {
            assertFalse(request.getPath().startsWith("/api/pln"));
        }
    }
}
