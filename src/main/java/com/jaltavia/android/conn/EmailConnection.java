/*
 * POST request to the mail endpoint carrying an address, subject and body, reporting under request
 * code 2.
 */
package com.jaltavia.android.conn;

import android.content.Context;
import android.net.Uri;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.listener.HttpConnListener;

public class EmailConnection extends BaseConnection {

    public String email;
    public String subject;
    public String body;

    public static final int REQUEST_CODE  = 2;

    public EmailConnection(Context context, String email, String subject, String body, HttpConnListener listener){
        super(context, CONN_METHOD.POST, listener);
        this.email = email;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String getConnectionUrl() {
        // Each value is encoded because doPost splits the query on "&" and "=" and sends the
        // pieces through addEncoded; a subject "A&B" becomes "A%26B" and stays one field.
        return MyApplication.EmailUrl +
                "?email_address=" + Uri.encode(email) +
                "&subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

}
