/*
 * Base for Robolectric tests. One MockWebServer, kept in a static field, is started by the first
 * test and serves every later test in the JVM from the answers map. Before each test the map and
 * any leftover recorded requests are cleared. After each test the app's statics are reset. The
 * helpers register answers, read requests, launch HomeActivity and run the main looper while
 * background work completes.
 */
package com.jaltavia.android;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jaltavia.android.dao.CekTagihanPLNDatabaseHelper;
import com.jaltavia.android.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a fresh app, with the server addresses (set in pom.xml) answered by one
 * mockwebserver: each test says what a path answers with answer(); other paths answer 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so the port is bound once; a second server on the same port could not start.
     */
    public static MockWebServer server;
    /**
     * Concurrent because the dispatcher reads it on server threads while tests write it.
     */
    public static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    public Application app;

    @Before
    public void startServer() throws IOException, InterruptedException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Looks up the encoded path without the query, so a request to the bill path
                    // with parameters still finds the answer registered for the bare path.
                    MockResponse response = answers.get(request.getRequestUrl().encodedPath());
                    return response != null ? response : new MockResponse().setResponseCode(404);
                }
            });
            // Takes the port from the app's own BILL_CHECK_URL, so the app's requests reach this
            // server unchanged.
            server.start(InetAddress.getByName("127.0.0.1"),
                    java.net.URI.create(MyApplication.BILL_CHECK_URL).getPort());
        }
        answers.clear();
        // A zero timeout returns null as soon as the queue is empty. Without this drain,
        // takeRequest in a test could return a request an earlier test sent.
        while (server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) {
            // drop what earlier tests sent
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** The app keeps these in statics, which outlive the test's application. */
    @After
    public void resetStatics() {
        MyApplication.settings = null;
        MyApplication.THEME = R.style.ThemeLight;
        // Closes and drops the shared database helper, so the next test's app opens its own.
        if (CekTagihanPLNDatabaseHelper.instance != null) {
            CekTagihanPLNDatabaseHelper.instance.close();
            CekTagihanPLNDatabaseHelper.instance = null;
        }
    }

    /**
     * A later call for the same path replaces the earlier answer.
     */
    public static void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    public static RecordedRequest takeRequest() throws InterruptedException {
        // Returns null if no request arrives within 10 seconds.
        return server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    public void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    /** HomeActivity as the launcher starts it, on a device with Play services. */
    public ActivityController<HomeActivity> launchHome(Intent intent) {
        installPlayServices();
        // A null intent means the launcher's intent for this package.
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs main-looper tasks due within the next 600 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Runs the main looper until the condition holds, as background requests come back. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms real sleep plus 50 ms of looper time, about 5 seconds of
        // real time, before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
