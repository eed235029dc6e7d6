package com.jaltavia.android.conn;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.listener.HttpConnListener;

import org.junit.Test;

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
        new EmailConnection(app, "ani@mail.id", "Hello", "Bill", listener).execute();
        waitFor(() -> heard.contains("2:saved"));
        RecordedRequest request = takeRequest();
        assertEquals("POST /emailer/save", request.getMethod() + " " + request.getPath());
        assertEquals("email_address=ani%40mail.id&subject=Hello&body=Bill", request.getBody().readUtf8());

        answer("/emailer/save", 500, "");
        new EmailConnection(app, "ani@mail.id", "Hello", "Bill", listener).execute();
        waitFor(() -> heard.contains("2!"));
    }
}
