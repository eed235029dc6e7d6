/*
 * Checks EmailConnection against the mock server. A 200 reply must reach the listener as type 2
 * with its body, and the POST must carry a percent-encoded form. A 500 must reach only
 * onException.
 */
package com.jaltavia.android.conn;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.listener.HttpConnListener;

import android.os.AsyncTask;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

public class EmailConnectionTest extends AppTestBase {
    final List<String> heard = new CopyOnWriteArrayList<>();

    final HttpConnListener listener = new HttpConnListener() {
        public void onRemoteCallComplete(String reply, int type) {
            heard.add(type + ":" + reply);
        }

        public void onException(Exception e, int type) {
            heard.add(type + "!");
        }
    };

    @Test
    public void postsFormAndReportsReplyOrServerError() throws Exception {
        answer("/emailer/save", 200, "saved");
        new EmailConnection(app, "ani@mail.id", "Bill & reminder", "Total = 5000", listener).execute();
        waitFor(() -> heard.contains("2:saved"));
        RecordedRequest request = takeRequest();
        assertEquals("POST /emailer/save", request.getMethod() + " " + request.getPath());
        // Spaces become %20, "@" becomes %40, "&" becomes %26 and "=" becomes %3D, so values
        // containing & or = cannot break the form into extra fields.
        assertEquals("email_address=ani%40mail.id&subject=Bill%20%26%20reminder&body=Total%20%3D%205000",
                request.getBody().readUtf8());

        // A server error reaches onException alone, not onRemoteCallComplete as an empty reply.
        answer("/emailer/save", 500, "");
        EmailConnection failing = new EmailConnection(app, "ani@mail.id", "Hello", "Bill", listener);
        failing.execute();
        // Waits for the task to finish rather than for a callback, so the exact-list check below
        // also proves no second callback was added.
        waitFor(() -> failing.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList("2:saved", "2!"), heard);
    }
}
