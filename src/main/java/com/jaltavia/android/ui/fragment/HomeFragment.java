/*
 * Takes a customer code typed on an on-screen keypad plus a month and year, and sends a bill
 * inquiry through BillInquiryConnection. The JSON reply comes back here as the listener, is parsed
 * into a TransactionResponse and shown as an InvoiceFragment inside this fragment's own child
 * container. settings is read in onCreate and the host activity kept in onAttach, both before
 * onCreateView uses them; onCreateView then fills rootView and txtCustomerCode, which the keypad
 * handlers, setInquiryText and setBillPeriod all work on. Every button routes through the single
 * onClick, and any connection or parse failure ends in the same inquiry error alert.
 */
package com.jaltavia.android.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.conn.BillInquiryConnection;
import com.jaltavia.android.listener.HttpConnListener;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.model.TransactionResponse;
import com.jaltavia.android.ui.FavoriteListDialog;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.utils.CalendarUtils;
import com.jaltavia.android.utils.FontUtils;
import com.jaltavia.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CustomerCodeTouchListener;

public class HomeFragment extends Fragment implements HttpConnListener, View.OnClickListener {

    /**
     * Filled by onCreateView; executeCheckUp and setBillPeriod find the month and year spinners
     * through it.
     */
    public View rootView;
    public HomeActivity homeActivity;
    public SettingData settings;
    /**
     * The customer code field: keypad input and setInquiryText write into it, and executeCheckUp
     * reads it.
     */
    public EditText txtCustomerCode;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public HomeFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a HomeActivity; the cast throws ClassCastException otherwise.
        this.homeActivity = (HomeActivity) activity;
        super.onAttach(activity);
    }

    /**
     * A negative bill_amount means the bill is already paid and only an alert is shown, so -1
     * opens no invoice while 0 or more opens one. The invoice replaces the homeContainer content
     * in a transaction put on the back stack under INVOICE_FORM, which is what InvoiceFragment's
     * Back button pops to return to this form.
     */
    public final void showInvoice(TransactionResponse rsp) {
        if (rsp.bill_amount < 0) {
            Utils.showAlertMessage(homeActivity, this.getString(R.string.bill_inquiry),
                    this.getString(R.string.bill_is_already_paid));
        } else {

            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                String fragmentTag = "INVOICE_FORM";
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                InvoiceFragment invoiceFragment =  InvoiceFragment.newInstance(rsp);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(fragmentTag);
                // commitAllowingStateLoss lets the commit go ahead even when the reply arrives
                // after the activity saved its state, where a plain commit would throw
                // IllegalStateException.
                transaction.replace(R.id.homeContainer, invoiceFragment, fragmentTag).commitAllowingStateLoss();
                homeActivity.refreshFragment();
            }
            // The interstitial is requested for every unpaid bill, even if no child fragment
            // manager was available.
            homeActivity.showInterstitial();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so onCreateView can read language_id, font_size and adUnitId from it.
        settings = MyApplication.getSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        String language_id = settings.language_id;
        Locale locale = MyApplication.getInstance().getLocale();
        // A locale already kept by the application wins. Otherwise language_id "1" picks
        // Indonesian and any other value picks US English; a null language_id would throw here.
        if (locale == null) {
            if (language_id.equals("1")) {
                locale = new Locale("id", "ID");
            } else {
                locale = new Locale("en", "US");
            }
        }
        // Setting the default and updating the resources configuration makes later getString calls
        // in this fragment resolve in that locale.
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        int font_size = Integer.parseInt(settings.font_size);

        // Each keypad and action button uses this fragment as its listener, so all taps meet in
        // onClick.
        Button btnNumber1 = (Button) rootView.findViewById(R.id.btnNumber1);
        btnNumber1.setOnClickListener(this);

        Button btnNumber2 = (Button) rootView.findViewById(R.id.btnNumber2);
        btnNumber2.setOnClickListener(this);

        Button btnNumber3 = (Button) rootView.findViewById(R.id.btnNumber3);
        btnNumber3.setOnClickListener(this);

        Button btnNumber4 = (Button) rootView.findViewById(R.id.btnNumber4);
        btnNumber4.setOnClickListener(this);

        Button btnNumber5 = (Button) rootView.findViewById(R.id.btnNumber5);
        btnNumber5.setOnClickListener(this);

        Button btnNumber6 = (Button) rootView.findViewById(R.id.btnNumber6);
        btnNumber6.setOnClickListener(this);

        Button btnNumber7 = (Button) rootView.findViewById(R.id.btnNumber7);
        btnNumber7.setOnClickListener(this);

        Button btnNumber8 = (Button) rootView.findViewById(R.id.btnNumber8);
        btnNumber8.setOnClickListener(this);

        Button btnNumber9 = (Button) rootView.findViewById(R.id.btnNumber9);
        btnNumber9.setOnClickListener(this);

        Button btnNumber0 = (Button) rootView.findViewById(R.id.btnNumber0);
        btnNumber0.setOnClickListener(this);

        ImageButton btnBackspace = (ImageButton) rootView.findViewById(R.id.btnBackspace);
        btnBackspace.setOnClickListener(this);

        txtCustomerCode = ((EditText) rootView.findViewById(R.id.txtCustomerCode));
        // Not focusable by touch, so tapping the field doesn't bring up the system keyboard;
        // digits come from the keypad, and touches go to CustomerCodeTouchListener.
        txtCustomerCode.setFocusableInTouchMode(false);
        txtCustomerCode.setOnTouchListener(new CustomerCodeTouchListener(this));

        TextView periodLabel = (TextView) rootView.findViewById(R.id.lblPeriod);
        periodLabel.setTypeface(FontUtils.getRobotoCondensedFont());
        periodLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        TextView noteLabel = (TextView) rootView.findViewById(R.id.labelNote);
        noteLabel.setTypeface(FontUtils.getRobotoCondensedFont());
        noteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        Button buttonCheck = (Button) rootView.findViewById(R.id.buttonCheck);
        buttonCheck.setOnClickListener(this);
        buttonCheck.setTypeface(FontUtils.getRobotoCondensedFont());
        buttonCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        Button buttonClearText = (Button) rootView.findViewById(R.id.buttonClearText);
        buttonClearText.setOnClickListener(this);

        Button btnFavorite = (Button) rootView.findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(this);
        btnFavorite.setTypeface(FontUtils.getRobotoCondensedFont());
        btnFavorite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
                "Nov", "Dec"};
        List<String> list_months = new ArrayList<String>();

        // The month list is always January to December, with list position i holding month i+1.
        int currentMonth = CalendarUtils.getCurrentMonth();
        for (int i=0; i<12; i++) {
            list_months.add(months[i]);
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(homeActivity,
                R.layout.spinner_text_view, list_months);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        Spinner spinnerMonth = (Spinner) rootView.findViewById(R.id.cboMonth);
        spinnerMonth.setAdapter(dataAdapter);
        // currentMonth is treated as 1-based, so a value of 3 selects position 2, Mar; false skips
        // the selection animation.
        spinnerMonth.setSelection(currentMonth-1, false);

        int currentYear = CalendarUtils.getCurrentYear();
        List<String> list_years = new ArrayList<String>();
        // Only two years are offered: the current one at position 0 and the previous one at 1.
        // setBillPeriod relies on position being equal to currentYear minus year.
        for (int i=0; i<2; i++) {
            list_years.add(String.valueOf(currentYear - i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterYear = new ArrayAdapter<String>(homeActivity,
                R.layout.spinner_text_view, list_years);

        // Drop down layout style - list view with radio button
        dataAdapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        Spinner spinYear = (Spinner) rootView.findViewById(R.id.cboYear);
        spinYear.setAdapter(dataAdapterYear);
        // Position 0 is always the current year.
        spinYear.setSelection(0, false); // current year ...

        LinearLayout bannerContainer = (LinearLayout) rootView.findViewById(R.id.bannerContainer);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AdView bannerAd = new AdView(homeActivity);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(settings.adUnitId);
        bannerAd.loadAd(new AdRequest.Builder().build());
        bannerContainer.addView(bannerAd, params);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and are ignored.
        switch (v.getId()) {
            case R.id.btnNumber0:
                appendDigit(0);
                break;
            case R.id.btnNumber1:
                appendDigit(1);
                break;
            case R.id.btnNumber2:
                appendDigit(2);
                break;
            case R.id.btnNumber3:
                appendDigit(3);
                break;
            case R.id.btnNumber4:
                appendDigit(4);
                break;
            case R.id.btnNumber5:
                appendDigit(5);
                break;
            case R.id.btnNumber6:
                appendDigit(6);
                break;
            case R.id.btnNumber7:
                appendDigit(7);
                break;
            case R.id.btnNumber8:
                appendDigit(8);
                break;
            case R.id.btnNumber9:
                appendDigit(9);
                break;
            case R.id.buttonCheck:
                executeCheckUp();
                break;
            case R.id.buttonClearText:
                clearText();
                break;
            case R.id.btnBackspace:
                customerBackspace();
                break;
            case R.id.btnFavorite:
                doFavorite();
                break;
            default:
                break;
        }
    }


    private void doFavorite() {
        FavoriteListDialog.showDialog(homeActivity, this);
    }

    /**
     * Appends without any length limit, since the 12-character rule is checked only in
     * executeCheckUp. The caret is then put after the last character so the field shows its end.
     */
    public final void appendDigit(int digit) {
        String val = txtCustomerCode.getText().toString();
        val = val + String.valueOf(digit);
        txtCustomerCode.setText(val);
        int pos = txtCustomerCode.length();
        Selection.setSelection(txtCustomerCode.getText(), pos);
    }

    /**
     * Drops the last character, so "123" becomes "12"; an empty field is left alone.
     */
    private void customerBackspace() {
        String val = txtCustomerCode.getText().toString();
        if (val.length() > 0) {
            val = val.substring(0, val.length()-1);
            txtCustomerCode.setText(val);
            int pos = txtCustomerCode.length();
            Selection.setSelection(txtCustomerCode.getText(), pos);
        }
    }

    /**
     * After clearing, the length is 0, so the caret goes to the start.
     */
    private void clearText() {
        txtCustomerCode.setText("");
        int pos = txtCustomerCode.length();
        Selection.setSelection(txtCustomerCode.getText(), pos);
    }

    /**
     * Nothing happens unless Utils.checkConn returns true. An empty code and a code that isn't
     * exactly 12 characters each get their own alert and refocus the field; only a 12-character
     * code reaches the inquiry.
     */
    private void executeCheckUp() {

            if (Utils.checkConn(homeActivity, true)) {

                String customer_code = txtCustomerCode.getText().toString();

                if (customer_code.equals("")) {
                    Utils.showAlertMessage(homeActivity,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.please_enter_customer_code));
                    txtCustomerCode.requestFocus();
                } else if (customer_code.length() != 12) {
                    Utils.showAlertMessage(homeActivity,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.please_enter_12_digit_customer_code));
                    txtCustomerCode.requestFocus();
                } else {
                    Spinner spinMonth = (Spinner) rootView.findViewById(R.id.cboMonth);
                    // The period is the year text followed by a two-digit month: position 2 gives
                    // month 3 and the suffix "03", while position 10 gives month 11 and the suffix
                    // "11".
                    int month = spinMonth.getSelectedItemPosition() + 1;
                    Spinner spinYear = (Spinner) rootView.findViewById(R.id.cboYear);
                    String year = String.valueOf(spinYear.getSelectedItem());

                    String period = "";
                    if (month < 10)
                        period = year + "0" + String.valueOf(month);
                    else
                        period = year + String.valueOf(month);

                    // This fragment is passed as the HttpConnListener, so the result arrives in
                    // onRemoteCallComplete or onException.
                    new BillInquiryConnection(homeActivity, customer_code, period, false, this).execute();
                }
            }

    }


    public void hideProgress() {

    }

    /**
     * Does nothing before onCreateView has set the field; the caret is moved to the end only for a
     * non-empty code.
     */
    public void setInquiryText(String cusCode) {
        if (txtCustomerCode != null) {
            txtCustomerCode.setText(cusCode);
            if (cusCode.length() > 0) {
                int pos = txtCustomerCode.length();
                Selection.setSelection(txtCustomerCode.getText(), pos);
            }
        }
    }

    /**
     * Expects at least six characters, year then month, so "YYYYMM" with month 03 selects position
     * 2; the current year selects position 0 and the previous one position 1. Any exception, such
     * as a short string, non-digits or no view yet, is swallowed, and the spinners stay as they
     * were when the failure comes before the first setSelection.
     */
    public void setBillPeriod(String billPeriod) {
        try {

            int year = Integer.parseInt(billPeriod.substring(0, 4));
            int month = Integer.parseInt(billPeriod.substring(4, 6));

            Spinner spinMonth = (Spinner) rootView.findViewById(R.id.cboMonth);
            spinMonth.setSelection(month-1, false);

            int currentYear = CalendarUtils.getCurrentYear();

            Spinner spinYear = (Spinner) rootView.findViewById(R.id.cboYear);
            spinYear.setSelection(currentYear - year, false);

        } catch (Exception ex) {

        }
    }

    /**
     * A null or empty reply, or one that fails to parse or display, shows the inquiry error alert.
     */
    @Override
    public void onRemoteCallComplete(String jsonString, int sourceCall) {

            // sourceCall isn't consulted, so every reply is treated as a bill inquiry. Gson
            // returns null for the text "null", and the resulting NullPointerException in
            // showInvoice lands in the same catch.
            if (jsonString != null && !jsonString.equals("")) {
                try {
                    Gson gson = new Gson();
                    TransactionResponse rsp = gson.fromJson(jsonString, TransactionResponse.class);
                    showInvoice(rsp);
                } catch (Exception e) {
                    Utils.showAlertMessage(homeActivity, this.getString(R.string.app_name),
                            this.getString(R.string.inquiry_error));
                }
            } else {
                Utils.showAlertMessage(homeActivity, this.getString(R.string.app_name),
                        this.getString(R.string.inquiry_error));
            }


    }

    /**
     * Every connection error, whatever its source call, shows the same generic inquiry error
     * alert.
     */
    @Override
    public void onException(Exception err, int sourceCall) {
        Utils.showAlertMessage(homeActivity, this.getString(R.string.app_name),
                this.getString(R.string.inquiry_error));

    }

    public void showProgress() {
    }
}
