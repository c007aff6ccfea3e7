/*
 * Runs the app's launch inside Robolectric from a plain main method. main starts StubServer,
 * routes the JVM's HTTP and HTTPS traffic to it through proxy properties, then runs the launch
 * test with JUnitCore. launch swaps the computation scheduler for a TestScheduler, grants
 * permissions, creates LauchActivity, advances virtual time two seconds and drains the main
 * looper. It then builds whatever activity the launcher started and fetches its web view's URL
 * through the proxy. All properties are set before runClasses, because the test's connections read
 * them.
 */
package com.demo.hdks.example;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.demo.hdks.R;
import com.demo.hdks.server.StubServer;
import com.demo.hdks.ui.activity.LauchActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Android hosts the app; here Robolectric is its host, and the stand-in server is its
 * backend (reached through the JVM's proxy setting). main() does the launcher's part: it creates
 * the application and LauchActivity, grants the three permissions, lets the splash's two seconds
 * pass and prints the screen that is then running with the address its web view loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set first, before the Robolectric runner starts and reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The port is not fixed here; the ports used below are read back from the server with
        // port() and tlsPort().
        StubServer server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // HTTPS connections go to the server's TLS port, so the JVM must accept its certificate
        // from this keystore.
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.PASSWORD);
        Result result = JUnitCore.runClasses(StartApp.class);
        // Stopped only after runClasses returns, so the server stays up for the whole test.
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        TestScheduler splash = new TestScheduler();
        // Installed before setup, so from then on Schedulers.computation() returns this scheduler
        // and timed work waits for advanceTimeBy instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> splash);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<LauchActivity> launcher = Robolectric.buildActivity(LauchActivity.class).setup();
        splash.advanceTimeBy(2, TimeUnit.SECONDS);
        // Runs the main-thread tasks posted by the timers that just fired, for example results
        // delivered with observeOn(mainThread).
        shadowOf(Looper.getMainLooper()).idle();

        // Null if the launcher started nothing; the next line then throws and the test fails.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        android.app.Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                .setup().get();
        String url = ((WebView) screen.findViewById(R.id.webview)).getUrl();
        // Opened through the proxy set in main; getResponseCode below makes the request.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        System.out.println(screen.getClass().getSimpleName() + " " + url + " (HTTP " + page.getResponseCode()
                + " from the stand-in server; splash finished: " + launcher.get().isFinishing() + ")");
    }
}
