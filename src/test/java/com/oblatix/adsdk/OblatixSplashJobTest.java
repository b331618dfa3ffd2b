package com.oblatix.adsdk;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.em.ads.model.consts.GlobalConst;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager;
import com.sybelio.monitor.testing.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.adnet.AdNet;
import stubs.emserver.EmAdRoutes;
import stubs.oblatixserver.OblatixAdRoutes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job A4 from the start: at a logged-in start the splash's mediation picks the oblatix channel, OblatixSplashAdapter initialises the SDK through
 * OblatixUtils.initSdk, the SDK fetches its config and an ad from the stand-in server, the splash
 * loads, is ready, shows in the splash screen and takes a click that opens the landing page in AdWebActivity; the ad's
 * trackers reach the stand-in, and the statistics events are queued in ezvizlog's SQLite and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OblatixSplashJobTest {
    static final String MEDIA_ID = "oblatix-media";
    static final String SLOT = "1001";
    static final String PHONE = "13800004444";
    static final String PWD = "goodpass123";

    private OblatixAdRoutes server;

    @Before
    public void setUp() throws Exception {
        server = OblatixAdRoutes.start();
        server.reset();
        server.setSdkConfig(sdkConfig());
        AdNet.reset();
    }

    /**
     * The SDK config the stand-in serves in every oblatix test: the SDK loads it once per process,
     * so all tests serve the same one.
     */
    static JsonObject sdkConfig() {
        JsonObject cfg = new JsonObject();
        cfg.addProperty("openScreenDuring", 7);
        cfg.addProperty("adTotalTimeOut", 4000);
        cfg.addProperty("skipToCloseAd", "1");
        return cfg;
    }

    /** An own (API) splash ad: image creative, landing page, click and exposure trackers. */
    static JsonObject apiAd(OblatixAdRoutes server, String id) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("adId", id);
        ad.addProperty("adTypeSource", 1);
        ad.addProperty("adCategory", 1);
        ad.addProperty("title", "splash " + id);
        ad.addProperty("adTitle", "splash " + id);
        JsonArray urls = new JsonArray();
        urls.add(server.url("creative/" + id + ".png"));
        ad.add("adUrl", urls);
        ad.addProperty("redirectUrl", server.url("landing?ad=" + id));
        ad.addProperty("expireTime", "2099-12-31 23:59:59");
        ad.addProperty("openScreenDuring", 5);
        ad.addProperty("clickAreaLimitFlag", 0);
        JsonArray ec = new JsonArray();
        ec.add(server.url("track/click?ad=" + id));
        ad.add("ec", ec);
        JsonObject es = new JsonObject();
        JsonArray shown = new JsonArray();
        shown.add(server.url("track/show?ad=" + id));
        es.add("0", shown);
        ad.add("es", es);
        return ad;
    }

    /** The em strategy: one waterfall splash slot served by the oblatix channel (9). */
    static JsonObject emConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("channel", 9);
        c.addProperty("channelAppCode", MEDIA_ID);
        c.addProperty("channelSlotCode", SLOT);
        c.addProperty("ecpm", 100);
        c.addProperty("priority", 1);
        JsonObject s = new JsonObject();
        s.addProperty("slotId", 901);
        s.addProperty("adType", 3);
        s.addProperty("ruleType", 1);
        JsonArray channels = new JsonArray();
        channels.add(c);
        s.add("channels", channels);
        JsonObject root = new JsonObject();
        root.addProperty("disable", 0);
        JsonObject slots = new JsonObject();
        slots.add("bidding", new JsonArray());
        JsonArray w = new JsonArray();
        w.add(s);
        slots.add("waterfall", w);
        root.add("slots", slots);
        JsonObject ot = new JsonObject();
        ot.addProperty("slotId", 901);
        ot.addProperty("ruleType", 3);
        ot.addProperty("biddingWaitTime", 5);
        ot.addProperty("oneSlotWaitTime", 8);
        ot.addProperty("waterfallOverTime", 10);
        JsonArray ots = new JsonArray();
        ots.add(ot);
        root.add("overtimes", ots);
        root.add("magnitudeRates", new JsonArray());
        return root;
    }

    static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    static ImageView findImage(View root) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null && root.isShown()) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                ImageView v = findImage(g.getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A finger down and up in the middle of the view. */
    static void tap(View v) {
        assertNotNull("the ad's touch area", v);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashFromTheStartLoadsShowsTakesAClickAndReports() {
        server.setAds(apiAdList(apiAd(server, "501")));
        Accounts.startLoggedIn(PHONE, PWD);
        // a later start, in a new process: the mediation starts again and takes the oblatix strategy
        EmAdRoutes.shared().setDefaultConfig(emConfig().toString());
        GlobalConst.app = null;
        ViewGroup container = Accounts.start().findViewById(com.sybelio.monitor.R.id.splashLayout);

        // The SDK asks for its config once per process, at its first init.
        waitUntil("the SDK's config from the stand-in", () -> OblatixAdConfigManager.INSTANCE.getAdSdkConfig() != null);
        waitUntil("the ad request", () -> !server.adRequests.isEmpty());
        assertTrue(server.adRequests.get(0).contains(MEDIA_ID));
        JsonObject deviceInfo = JsonParser.parseString(server.adRequests.get(0)).getAsJsonObject()
                .getAsJsonObject("adYsRequest").getAsJsonObject("deviceInfo");
        assertTrue("the device's memory, not the heap limit", deviceInfo.get("sysMemory").getAsLong() > Runtime.getRuntime().maxMemory());
        waitUntil("the creative on screen", () -> findImage(container) != null);
        View skip = container.findViewById(R.id.ad_skip_tv); // the counting skip, text by default
        assertTrue("the countdown and its skip word on screen", skip.isShown() && skip.getWidth() > 0 && skip.getHeight() > 0);
        waitUntil("the exposure tracker", () -> server.trackers.stream().anyMatch(t -> t.startsWith("/oblatix/track/show")));

        tap(container.findViewById(R.id.ad_content));
        waitUntil("the click tracker", () -> server.trackers.stream().anyMatch(t -> t.startsWith("/oblatix/track/click")));
        // The landing page was opened (deep-link report, type 108, code 1) and reported with the rest.
        waitUntil("the landing-page report sent", () -> server.statistics.stream().anyMatch(s -> s.contains("\"type\":108")));
        waitUntil("statistics sent", () -> server.statistics.stream().anyMatch(s -> s.contains("app_ad_info_tob")));
    }

    static JsonArray apiAdList(JsonObject... ads) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : ads) a.add(ad);
        return a;
    }
}
