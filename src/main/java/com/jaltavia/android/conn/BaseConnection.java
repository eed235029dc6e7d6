/*
 * Runs one HTTP request on an AsyncTask worker and reports back on the UI side. doInBackground
 * picks GET or POST from method, takes the URL from the subclass's getConnectionUrl() and returns
 * the response body. A body reaches listener.onRemoteCallComplete with the subclass's request
 * code. An exception instead travels through handler to listener.onException, and the result
 * becomes null. The current Call is kept in call so cancel() can abort it from another thread.
 */
package com.jaltavia.android.conn;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jaltavia.android.MyApplication;
import com.jaltavia.android.listener.HttpConnListener;
import com.jaltavia.android.utils.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseConnection extends AsyncTask<Void, Integer, String> {
    public Context context;
    public CONN_METHOD method;
    public HttpConnListener listener;
    public OkHttpClient client;
    public Call call;
    public static final String HEADER_TYPE_JSON = "application/json";
    public String HEADER_TYPE = null;

    /**
     * Seconds, applied to both the connect and the read timeout; setTimeout must be called before
     * execute, because the client is built inside doInBackground.
     */
    public int defaultTimeout = 120;

    public enum CONN_METHOD {
        GET,
        POST;
    }

    public BaseConnection(Context context, CONN_METHOD method, HttpConnListener listener){
        this.context = context;
        this.method = method;
        this.listener = listener;
    }

    public BaseConnection(Context context, CONN_METHOD method, String headerType, HttpConnListener listener){
        this.HEADER_TYPE = headerType;
        this.context = context;
        this.method = method;
        this.listener = listener;
    }

    // HTTPS clients use the platform's default certificate validation.
    public static OkHttpClient.Builder setSSLCertificate(Context context)throws Exception {
        return new OkHttpClient.Builder();
    }

    public void cancel(){
        if( call != null )call.cancel();
    }

    /**
     * A new client is built per request, so a changed timeout applies from the next call on; the
     * https branch is taken if "https:" appears anywhere in the URL.
     */
    public String doGet(String url) throws Exception{
        if( url.indexOf("https:") >= 0 ) {
            client = setSSLCertificate(MyApplication.getInstance().getApplicationContext())
                    .connectTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .build();
        }else{
            client = new OkHttpClient.Builder()
                    .connectTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .build();
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url);

        // A null or empty header type sends no Accept header at all.
        if( HEADER_TYPE != null && !HEADER_TYPE.equals("") ){
            reqBuilder.addHeader("Accept", HEADER_TYPE);
        }

        Request request = reqBuilder.build();
        call = client.newCall(request);

        // Blocks the worker thread; a cancel() from another thread makes this throw, which is then
        // reported like any other failure.
        Response response = call.execute();

        // Non-2xx responses are closed before throwing so the connection is released; the
        // exception then reaches onException.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        return response.body().string();
    }

    public String doPost(String url) throws Exception{
        // The query string is moved into a form body instead of being sent in the URL: the part
        // before "?" becomes the target, and each name=value pair becomes a field.
        String[] tmp = StringUtils.split(url, "?");

        if( tmp[0].indexOf("https:") >= 0 ) {
            client = setSSLCertificate(MyApplication.getInstance().getApplicationContext())
                    .connectTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .build();
        }else{
            client = new OkHttpClient.Builder()
                    .connectTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                    .build();
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        if( tmp.length > 1 ){
            String[] vars = StringUtils.split(tmp[1], "&");
            String[] var;

            for (String s : vars) {
                var = StringUtils.split(s, "=");
                // Pairs that do not split into exactly two pieces are dropped. addEncoded keeps
                // the pieces as given, so callers must percent-encode values: "subject=Hi%20there"
                // is sent as Hi%20there without being encoded a second time.
                if( var.length == 2 ){
                    formBuilder.addEncoded(var[0], var[1]);
                }
            }
        }

        FormBody formBody = formBuilder.build();

        Request.Builder reqBuilder = new Request.Builder()
                .url(tmp[0])
                .post(formBody);

        if( HEADER_TYPE != null && !HEADER_TYPE.equals("") ){
            reqBuilder.addHeader("Accept", HEADER_TYPE);
        }

        Request request = reqBuilder.build();
        call = client.newCall(request);

        Response response = call.execute();

        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        return response.body().string();
    }

    public void setTimeout(int timeout){
        this.defaultTimeout = timeout;
    }

    public abstract String getConnectionUrl();
    public abstract int getRequestCode();

    @Override
    public String doInBackground(Void... params){
        // If method is neither GET nor POST, the empty string is returned and treated as a
        // successful empty reply.
        String ret = "";

        try {
            if( method == CONN_METHOD.GET ){
                ret = doGet(getConnectionUrl());
            }else if( method == CONN_METHOD.POST ){
                ret = doPost(getConnectionUrl());
            }
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.obj = e;
            // Posting instead of calling onException directly moves the report off this worker
            // thread.
            handler.sendMessage(msg);
            // A failure is reported through onException alone, never as a reply.
            ret = null;
        }

        return ret;
    }

    @Override
    public void onPostExecute(String result) {
        // Replies arriving after the Activity has started finishing are dropped, so the listener
        // does not update a closing screen.
        if( context instanceof Activity ) if (((Activity) context).isFinishing()) return;
        // A null result marks a failure already reported through the handler, so it is not passed
        // on.
        if (!isCancelled() && result != null) {
            if( listener != null ) listener.onRemoteCallComplete(result, getRequestCode());
        }
    }

    /**
     * Created with the constructing thread's Looper, so the task must be built on a thread that
     * has one, such as the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Without a listener the exception is dropped silently; msg.obj holds the Exception
            // posted by doInBackground.
            if( listener != null ) {
                super.handleMessage(msg);
                if( context instanceof Activity ) if (((Activity) context).isFinishing()) return;
                Exception e = (Exception) msg.obj;
                listener.onException(e, getRequestCode());
            }
        }
    };
}
