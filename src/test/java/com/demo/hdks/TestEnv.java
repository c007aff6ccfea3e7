package com.demo.hdks;

import android.os.Looper;

import com.demo.hdks.server.StubServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the stand-in server behind the proxy setting, and waiting for work
 * that runs on Schedulers.io() to come back to the main looper.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /** Starts a freshly seeded server on a free port and points the JVM's HTTP proxy at it. */
    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the main looper");
            }
            Thread.sleep(20);
        }
    }
}
