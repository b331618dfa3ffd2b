package com.sybelio.monitor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.adengine.AdEngineRoutes;

/**
 * The ad engine routes of the stand-in server on 127.0.0.1, with every ad SDK's base URL setting
 * pointed at them, and a wait that turns the main looper while background requests run.
 */
public final class AdEngineServer implements AutoCloseable {
    private static final String[] URL_SETTINGS = {
            "quamenia.engine.url", "quamenia.tracker.url", "adgain.engine.url", "leyou.engine.url",
            "advista.engine.url", "kuaiyou.engine.url"};

    private final HttpServer server;

    public AdEngineServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AdEngineRoutes.reset();
        AdEngineRoutes.register(server);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        for (String setting : URL_SETTINGS) {
            System.setProperty(setting, AdEngineRoutes.baseUrl());
        }
    }

    public String baseUrl() {
        return AdEngineRoutes.baseUrl();
    }

    /** Turns the main looper (advancing its clock) until the condition holds, or fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Turns the main looper for a while of real and looper time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
