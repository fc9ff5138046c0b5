package com.rallevel.agencyplus;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for a test class, and waiting for the app's background work. */
public final class TestEnv {

    private static AppServer server;

    private TestEnv() {
    }

    /** Starts the server stand-in once per test class loader and points the app at it. */
    public static synchronized AppServer server() {
        if (server == null) {
            try {
                server = AppServer.start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("agencyplus.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (background threads post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
