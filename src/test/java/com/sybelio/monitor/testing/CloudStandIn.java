package com.sybelio.monitor.testing;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.CloudServer;

/**
 * The cloud server stand-in for tests and the start: {@link #start()} runs one {@link CloudServer}
 * on 127.0.0.1 (per class loader) and points the app's address settings at it. Call it before
 * anything reads {@code NetConstant}, e.g. first in a test's {@code @Before}; it forgets the state
 * of earlier tests.
 */
public final class CloudStandIn {
    private CloudStandIn() {
    }

    /** The application of the test that started the stand-in last (each test has its own). */
    private static Object startedFor;

    public static CloudServer start() {
        try {
            CloudServer server = CloudServer.shared();
            server.reset();
            // Another sandbox (e.g. native graphics) may have pointed the app at its own server.
            server.pointAppHere();
            // The cameras' announcements go to a port of this run alone (test JVMs may run side by side).
            if (System.getProperty("monitor.multicastPort") == null) {
                try (java.net.DatagramSocket free = new java.net.DatagramSocket(0)) {
                    System.setProperty("monitor.multicastPort", String.valueOf(free.getLocalPort()));
                }
            }
            startedFor = RuntimeEnvironment.getApplication();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the cloud stand-in", e);
        }
    }

    /** The stand-in of this test: what the test has put on it so far, or a fresh one if it has not started it yet. */
    public static CloudServer server() {
        if (startedFor != RuntimeEnvironment.getApplication()) return start();
        try {
            return CloudServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // three times the time asked: two test JVMs share a loaded machine; a met condition returns at once
        long end = System.currentTimeMillis() + 3 * timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out after " + timeoutMs + " ms");
    }

    /** Lets pending requests finish: runs the looper for a while, advancing its clock too. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
