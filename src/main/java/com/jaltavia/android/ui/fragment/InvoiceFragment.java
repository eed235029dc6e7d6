/*
 * Shows one bill inquiry result as HTML in a WebView, with pay, share, add-to-favorites and back
 * buttons; the result is handed in as a Parcelable TransactionResponse under the argument key
 * "data". onCreateView reads the argument into transactionResponse, which onClick then uses for
 * sharing and for building a stored customer record. The add button is shown only when no record
 * with that bill number exists yet. rootView and homeActivity are static, so all instances share
 * them and the latest attach or view creation overwrites them. Back pops the parent fragment's
 * child back stack, undoing the transaction that opened this page.
 */
package com.jaltavia.android.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.model.SettingData;
import com.jaltavia.android.model.TransactionResponse;
import com.jaltavia.android.ui.activity.HomeActivity;
import com.jaltavia.android.utils.FontUtils;
import com.jaltavia.android.utils.StringUtils;
import com.jaltavia.android.utils.Utils;

import java.util.Locale;

public class InvoiceFragment extends Fragment implements View.OnClickListener {

    public static View rootView;
    public static HomeActivity homeActivity;
    public TransactionResponse transactionResponse;
    public ProgressDialog progressDialog;
    public SettingData settings;

    /**
     * Packing the data into arguments keeps it across fragment recreation, when the framework
     * rebuilds the fragment with its empty constructor and the saved arguments.
     */
    public static InvoiceFragment newInstance(TransactionResponse data) {
        InvoiceFragment invoiceFragment = new InvoiceFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("data", data);
        invoiceFragment.setArguments(arguments);
        return invoiceFragment;
    }

    public InvoiceFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    progressDialog = ProgressDialog.show(homeActivity,
                            getResources().getString(R.string.please_wait),
                            getResources().getString(R.string.sending_email), true);
                } else if (msg.what == 4) {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    Utils.showAlertMessage(homeActivity,
                            getResources().getString(R.string.send_to_email),
                            getResources().getString(R.string.email_sent_successfully));
                } else if (msg.what == 5) {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    Utils.showAlertMessage(homeActivity,
                            getResources().getString(R.string.send_to_email),
                            getResources().getString(R.string.email_sent_failed));
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        // Assigns the static field, so the newest attached instance's host replaces any earlier
        // one; the host must be a HomeActivity.
        this.homeActivity = (HomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPay) {
            // Asks the host to launch the app with that package name, labelled with a string
            // resource.
            homeActivity.launchApp("com.tagihanpulsa.android", getString(R.string.tagihanpulsa));
        } else if (v.getId() == R.id.btnShare) {

            // A null or empty print text only shows a notice. Otherwise the whole print text is
            // the message, and the first element StringUtils.split returns for a newline separator
            // is the title.
            if (transactionResponse.print != null && !transactionResponse.print.equals("")) {
                String title = StringUtils.split(transactionResponse.print, "\n")[0];
                String message = transactionResponse.print;
                String chooser_title = getString(R.string.share);
                Intent shareIntent = Utils.shareItPlain(title, message, chooser_title);
                startActivity(shareIntent);
            } else {
                Utils.notifyTheUserLong(homeActivity, getString(R.string.no_data_to_share));
            }
        } else if (v.getId() == R.id.btnAddFav) {

            // Only code, name, daya and tarif come from the response; address and UPI are stored
            // as empty strings.
            CustomerDataModel data = new CustomerDataModel();
            data.setCustomerCode(transactionResponse.bill_number);
            data.setCustomerName(transactionResponse.bill_name);
            data.setCustomerAddress("");
            data.setCustomerDaya(transactionResponse.daya);
            data.setCustomerTarif(transactionResponse.tarif);
            data.setCustomerUPI("");
            CustomerDataDAO.insert(data);

            Utils.showAlertMessage(homeActivity,
                    getResources().getString(R.string.add_favorite),
                    getResources().getString(R.string.add_favorite_success));

            // Called after the insert, so whatever the host reloads already includes the new
            // record.
            homeActivity.refreshFavorites();
        } else if (v.getId() == R.id.btnBack) {

            // Pops the INVOICE_FORM entry that HomeFragment.showInvoice pushed on its child
            // fragment manager, restoring the inquiry form at once. This needs the fragment to be
            // nested in a parent, since getParentFragment would otherwise be null.
            getParentFragment().getChildFragmentManager().popBackStackImmediate();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so onCreateView can read language_id and font_size.
        settings = MyApplication.getSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invoice_fragment, container, false);

        LinearLayout mainContainer = (LinearLayout) rootView.findViewById(R.id.mainContainer);

        String language_id = settings.language_id;
        Locale locale = MyApplication.getInstance().getLocale();
        // Same choice as in HomeFragment: an application locale wins; otherwise language_id "1"
        // gives Indonesian and anything else gives US English.
        if (locale == null) {
            if (language_id.equals("1")) {
                locale = new Locale("id", "ID");
            } else {
                locale = new Locale("en", "US");
            }
        }
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads back the response that newInstance put under "data".
            transactionResponse = bundle.getParcelable("data");
        }

        int font_size = Integer.parseInt(settings.font_size);

        if (transactionResponse != null) {
            // HTML is loaded only when non-empty, with a null base URL, so relative links have no
            // base to resolve against.
            if (transactionResponse.bill_info_html != null && !transactionResponse.bill_info_html.equals("")) {
                WebView webView1 = (WebView) rootView.findViewById(R.id.webView1);
                webView1.loadDataWithBaseURL(null, transactionResponse.bill_info_html,
                        "text/html", "UTF-8", null);
            }
        }

        Button btnPay = (Button) rootView.findViewById(R.id.btnPay);
        btnPay.setTypeface(FontUtils.getRobotoCondensedFont());
        btnPay.setOnClickListener(this);

        Button btnBack = (Button) rootView.findViewById(R.id.btnBack);
        btnBack.setTypeface(FontUtils.getRobotoCondensedFont());
        btnBack.setOnClickListener(this);

        // Unlike the HTML step, this dereferences transactionResponse without a null check, so the
        // "data" argument has to be present. A stored record with the same bill number hides the
        // add button.
        CustomerDataModel customerDataModel = CustomerDataDAO.findByCustomerCode(transactionResponse.bill_number);
        if (customerDataModel == null) {
            Button btnAddFav = (Button) rootView.findViewById(R.id.btnAddFav);
            btnAddFav.setTypeface(FontUtils.getRobotoCondensedFont());
            btnAddFav.setOnClickListener(this);
            btnAddFav.setVisibility(View.VISIBLE);
        } else {
            Button btnAddFav = (Button) rootView.findViewById(R.id.btnAddFav);
            btnAddFav.setVisibility(View.GONE);
        }

        Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
        btnShare.setTypeface(FontUtils.getRobotoCondensedFont());
        btnShare.setOnClickListener(this);

        return rootView;
    }

}
