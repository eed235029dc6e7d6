/*
 * GET request that asks the bill-check endpoint about one bill number and period, reporting under
 * request code 1 and showing a blocking progress dialog unless silent.
 */
package com.jaltavia.android.conn;

import android.app.ProgressDialog;
import android.content.Context;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.R;
import com.jaltavia.android.listener.HttpConnListener;

public class BillInquiryConnection extends BaseConnection {

    public String billNumber;
    public String period;
    public ProgressDialog progressDialog;
    public boolean silent = false;

    public static final int REQUEST_CODE  = 1;

    public BillInquiryConnection(Context context, String billNumber, String period, boolean silent, HttpConnListener listener){
        super(context, CONN_METHOD.GET, listener);

        this.silent = silent;
        this.period = period;
        this.billNumber = billNumber;
    }

    @Override
    public String getConnectionUrl() {
        // Values are appended without URL encoding, so a number or period containing "&" or spaces
        // would change the query.
        return MyApplication.BILL_CHECK_URL +
                "?bill_number=" + billNumber +
                "&period=" + period;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if( !silent ) {
            progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.please_wait),
                    context.getResources().getString(R.string.bill_check_inprogress), true);
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Also runs on failure, because a failed request still arrives here with null, so the
        // dialog closes either way; errors from dismiss, such as a window already gone, are
        // ignored.
        if( !silent ) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {}
        }

        super.onPostExecute(result);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

}
