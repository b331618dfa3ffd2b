package com.em.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.EmAds;
import com.em.ads.core.EmInitListener;
import com.em.ads.core.inter.EmInterstitial;
import com.em.ads.core.inter.EmInterstitialListener;
import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.EmRewardVideo;
import com.em.ads.core.reward.EmRewardVideoListener;
import com.em.ads.core.splash.EmSplash;
import com.em.ads.core.splash.EmSplashListener;
import com.em.ads.model.bean.EmConfig;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybelio.monitor.utils.AdvertisementController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.net.request.ConfigWorker;
import stubs.adnet.AdNet;
import stubs.emserver.EmAdRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mediation SDK through its own API (EmAds, EmSplash, EmInterstitial, EmRewardVideo) against
 * the stand-in em server (stubs/em-server) and the ad network stand-ins (stubs/adnet and the
 * network folders).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmMediationTest {
    private static final String APP_ID = "em-test-app";
    private static final int SPLASH = 3, INTR = 4, REWARD = 5;
    private static final int BD = 1, YLH = 2, CSJ = 3, PAG = 5;

    private EmAdRoutes server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = EmAdRoutes.start();
        server.reset();
        AdNet.reset();
        GlobalConst.app = RuntimeEnvironment.getApplication();
        GlobalConst.appid = APP_ID;
        GlobalConst.adsConfigVo = null;
        GlobalConst.isClose = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    // ---- the strategy JSON the stand-in server serves ----

    private static JsonObject channel(int channel, String slot, int ecpm, int priority) {
        JsonObject c = new JsonObject();
        c.addProperty("channel", channel);
        c.addProperty("channelAppCode", "app-" + channel);
        c.addProperty("channelSlotCode", slot);
        c.addProperty("ecpm", ecpm);
        c.addProperty("priority", priority);
        return c;
    }

    private static JsonObject slot(int slotId, int adType, int ruleType, JsonObject... channels) {
        JsonObject s = new JsonObject();
        s.addProperty("slotId", slotId);
        s.addProperty("adType", adType);
        s.addProperty("ruleType", ruleType);
        JsonArray a = new JsonArray();
        for (JsonObject c : channels) a.add(c);
        s.add("channels", a);
        return s;
    }

    /** A config of one em slot: its bidding channels, its waterfall channels, timeouts in seconds. */
    private static JsonObject config(JsonObject bidding, JsonObject waterfall, int biddingWait, int oneSlotWait, int waterfallTotal) {
        JsonObject root = new JsonObject();
        root.addProperty("disable", 0);
        JsonObject slots = new JsonObject();
        JsonArray b = new JsonArray();
        if (bidding != null) b.add(bidding);
        JsonArray w = new JsonArray();
        if (waterfall != null) w.add(waterfall);
        slots.add("bidding", b);
        slots.add("waterfall", w);
        root.add("slots", slots);
        JsonObject slot = bidding != null ? bidding : waterfall;
        JsonObject ot = new JsonObject();
        ot.addProperty("slotId", slot.get("slotId").getAsInt());
        ot.addProperty("ruleType", 3);
        ot.addProperty("biddingWaitTime", biddingWait);
        ot.addProperty("oneSlotWaitTime", oneSlotWait);
        ot.addProperty("waterfallOverTime", waterfallTotal);
        JsonArray ots = new JsonArray();
        ots.add(ot);
        root.add("overtimes", ots);
        root.add("magnitudeRates", new JsonArray());
        return root;
    }

    /**
     * Serves the config and starts the SDK on it, as the app does at start. The SDK waits 500 ms
     * for the server and then takes its cache, so the cache holds the same config: a slow first
     * request in a cold test JVM gives the same result.
     */
    private void init(JsonObject config) {
        server.setConfig(APP_ID, config.toString());
        PreferencesUtil.get().putObject(APP_ID, config.toString());
        startSdk();
    }

    private void startSdk() {
        final boolean[] ok = {false};
        EmAds.init(new EmConfig.Builder(RuntimeEnvironment.getApplication(), APP_ID).build(), new EmInitListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        assertTrue("init takes the config", ok[0]);
    }

    private static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what + "; networks: " + AdNet.EVENTS + " idle=" + shadowOf(Looper.getMainLooper()).isIdle()
                + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis());
    }

    private static View findAd(View root, String network) {
        if (root.getTag() instanceof String && ((String) root.getTag()).startsWith("adnet:" + network + ":")) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findAd(g.getChildAt(i), network);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void tap(View ad, String what) {
        ((ViewGroup) ad).findViewWithTag(what).performClick();
    }

    /** Records what a listener heard, in order. */
    private static class Heard implements EmSplashListener, EmInterstitialListener, EmRewardVideoListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        EmAdError error;
        Runnable onSucceed;

        @Override public void onAdSucceed() { events.add("succeed"); if (onSucceed != null) onSucceed.run(); }
        @Override public void onAdFailed(EmAdError adError) { error = adError; events.add("failed"); }
        @Override public void onAdExposure() { events.add("exposure"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onVideoCached() { events.add("cached"); }
        @Override public void onVideoComplete() { events.add("complete"); }
        @Override public void onAdReward() { events.add("reward"); }
        @Override public void onVideoSkip() { events.add("skip"); }
        @Override public void onRewardServerInf(EmRewardServerCallBackInf callBackInf) { }
    }

    // ---- A1: config from the server, its cache, splash ----

    @Test
    public void configComesFromTheServerAndItsCacheWhenTheServerHasNone() {
        JsonObject cfg = config(null, slot(301, SPLASH, 1, channel(CSJ, "csj-splash", 100, 1)), 5, 2, 5);
        PreferencesUtil.get().putObject(APP_ID, "");
        server.setConfig(APP_ID, cfg.toString());
        final boolean[] fetched = {false};
        ConfigWorker.requestConfig(APP_ID, new app.net.callback.HttpCallback() {
            @Override public void onSuccess(String body) { fetched[0] = true; }
            @Override public void onFailure(Exception e) { }
        });
        waitUntil("a first request (warms the HTTP stack)", () -> fetched[0]);
        startSdk();
        assertEquals(2, server.configRequests());
        assertEquals(cfg.toString(), PreferencesUtil.get().getString(APP_ID, ""));

        server.setConfig(APP_ID, null);
        GlobalConst.adsConfigVo = null;
        final boolean[] ok = {false};
        EmAds.init(new EmConfig.Builder(RuntimeEnvironment.getApplication(), APP_ID).build(), new EmInitListener() {
            @Override public void onSuccess() { ok[0] = true; }
            @Override public void onFail(Exception e) { }
        });
        assertTrue("the cached config is used", ok[0]);
        assertNotNull(GlobalConst.adsConfigVo);
    }

    @Test
    public void splashLoadsShowsReportsClickAndClose() {
        init(config(null, slot(301, SPLASH, 1, channel(CSJ, "csj-splash", 100, 1)), 5, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the splash on screen", () -> findAd(container, "csj") != null);
        View ad = findAd(container, "csj");
        waitUntil("exposure", () -> heard.events.contains("exposure"));
        tap(ad, "adnet_label");
        tap(ad, "adnet_close");
        waitUntil("close", () -> heard.events.contains("close"));
        assertEquals(List.of("succeed", "exposure", "click", "close"), heard.events);
        waitUntil("the show report", () -> server.reports().stream().anyMatch(l -> l.startsWith("7003,")));
    }

    // ---- A1: bidding, the winner shown, the loser told ----

    @Test
    public void biddingShowsTheHigherPriceAndTellsTheLoser() {
        init(config(slot(302, SPLASH, 2, channel(BD, "bd-splash", 300, 1), channel(YLH, "ylh-splash", 500, 1)), null, 3, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the winner on screen", () -> findAd(container, "gdt") != null);
        assertNull(findAd(container, "baidu"));
        waitUntil("the loser told", () -> AdNet.EVENTS.contains("baidu:loss:bd-splash"));
        assertTrue(AdNet.EVENTS.contains("gdt:win:ylh-splash"));
    }

    // ---- A1: the waterfall falls through a failing supplier ----

    @Test
    public void waterfallFallsThroughAFailingSupplier() {
        AdNet.setNoFill("csj-first", true);
        init(config(null, slot(303, SPLASH, 1, channel(CSJ, "csj-first", 400, 1), channel(BD, "bd-second", 300, 2)), 5, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the second supplier on screen", () -> findAd(container, "baidu") != null);
        assertTrue(AdNet.EVENTS.indexOf("csj:load:csj-first") < AdNet.EVENTS.indexOf("baidu:load:bd-second"));
        assertFalse(heard.events.contains("failed"));
    }

    @Test
    public void everySupplierFailingFailsTheLoadAndClosesTheSplash() {
        AdNet.setNoFill("csj-only", true);
        init(config(null, slot(304, SPLASH, 1, channel(CSJ, "csj-only", 400, 1)), 5, 2, 5));
        Heard heard = new Heard();
        new EmSplash(activity, container, heard).loadOnly();
        waitUntil("the failure", () -> heard.events.contains("close"));
        assertEquals(List.of("failed", "close"), heard.events);
        assertEquals("csj_load_fail", heard.error.code);
    }

    // ---- rule branches: price floor, traffic rate, timeouts ----

    @Test
    public void aWaterfallSupplierBelowTheBiddingWinnerIsNotAsked() {
        init(config(slot(305, SPLASH, 3, channel(YLH, "ylh-bid", 500, 1)),
                slot(305, SPLASH, 3, channel(CSJ, "csj-floor", 300, 1)), 3, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the bidder on screen", () -> findAd(container, "gdt") != null);
        assertFalse(AdNet.EVENTS.contains("csj:load:csj-floor"));
    }

    @Test
    public void aWaterfallSupplierAboveTheBiddingWinnerIsAskedAndWins() {
        init(config(slot(306, SPLASH, 3, channel(YLH, "ylh-low", 200, 1)),
                slot(306, SPLASH, 3, channel(CSJ, "csj-high", 600, 1)), 3, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the waterfall winner on screen", () -> findAd(container, "csj") != null);
    }

    @Test
    public void aChannelHeldBackByItsTrafficRateIsNotAsked() {
        JsonObject cfg = config(null, slot(307, SPLASH, 1, channel(CSJ, "csj-limited", 400, 1), channel(BD, "bd-open", 300, 2)), 5, 2, 5);
        JsonObject rate = new JsonObject();
        rate.addProperty("channel", CSJ);
        rate.addProperty("magnitudeRate", 0);
        cfg.getAsJsonArray("magnitudeRates").add(rate);
        init(cfg);
        assertTrue(GlobalConst.magnitudeRateMap.containsKey(ConfigWorker.buildMagnitudeKey(CSJ, null)));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the open channel on screen", () -> findAd(container, "baidu") != null);
        assertFalse(AdNet.EVENTS.contains("csj:load:csj-limited"));
    }

    /** A channel slot that never answers (its network has no adapter in the factory: added by hand). */
    private static class SilentAdapter extends BaseSupplierAdapter {
        SilentAdapter(Activity activity) {
            super(new SoftReference<>(activity), null);
        }

        SilentAdapter(Activity activity, com.em.ads.itf.BaseAdapterEvent ad) {
            super(new SoftReference<>(activity), ad);
        }

        @Override protected void doLoad() { }
        @Override protected void doShow() { }
        @Override public int getECPM() { return 1000; }
        @Override public void biddingSuccess(Integer a, Integer b, SdkSupplier c) { }
        @Override public void biddingFail(Integer a, BiddingLoseType b, SdkSupplier c) { }
    }

    @Test
    public void aBidderThatDoesNotAnswerInTimeLosesByTimeout() {
        init(config(slot(308, SPLASH, 2, channel(PAG, "silent", 1000, 1), channel(YLH, "ylh-ontime", 200, 1)), null, 1, 1, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        splash.addCustomSupplier("silent", new SilentAdapter(activity));
        heard.onSucceed = splash::show;
        long start = System.currentTimeMillis();
        splash.loadOnly();
        waitUntil("the bidder that answered on screen", () -> findAd(container, "gdt") != null);
        assertTrue("waited for the bidding time", System.currentTimeMillis() - start >= 900);
    }

    @Test
    public void aWaterfallSlotThatDoesNotAnswerInTimeIsSkipped() {
        init(config(null, slot(309, SPLASH, 1, channel(PAG, "silent-wf", 900, 1), channel(CSJ, "csj-next", 300, 2)), 5, 1, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        splash.addCustomSupplier("silent-wf", new SilentAdapter(activity));
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the next slot on screen", () -> findAd(container, "csj") != null);
    }

    @Test
    public void aSlotWithoutItsOwnTimeoutsWaitsTheDefaultTime() {
        JsonObject cfg = config(null, slot(312, SPLASH, 1, channel(PAG, "silent-default", 900, 1), channel(CSJ, "csj-after", 300, 2)), 5, 1, 5);
        cfg.remove("overtimes");
        init(cfg);
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        splash.addCustomSupplier("silent-default", new SilentAdapter(activity));
        heard.onSucceed = splash::show;
        splash.loadOnly();
        waitUntil("the next slot on screen", () -> findAd(container, "csj") != null);
    }

    /** A channel slot that answers no fill twice at once, or fills once after 300 ms. */
    private static class AnsweringAdapter extends SilentAdapter {
        private final boolean twiceNoFill;

        AnsweringAdapter(Activity activity, com.em.ads.itf.BaseAdapterEvent ad, boolean twiceNoFill) {
            super(activity, ad);
            this.twiceNoFill = twiceNoFill;
        }

        @Override protected void doLoad() {
            if (twiceNoFill) {
                handleFailed("no_fill", "no fill", true);
                handleFailed("no_fill", "no fill", true);
            } else {
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                    handleSucceed();
                }).start();
            }
        }
    }

    @Test
    public void aBidderThatAnswersTwiceDoesNotEndTheBiddingEarly() {
        init(config(slot(313, SPLASH, 2, channel(PAG, "twice", 100, 1), channel(PAG, "late", 500, 1)), null, 3, 2, 5));
        Heard heard = new Heard();
        EmSplash splash = new EmSplash(activity, container, heard);
        splash.addCustomSupplier("twice", new AnsweringAdapter(activity, splash, true));
        splash.addCustomSupplier("late", new AnsweringAdapter(activity, splash, false));
        splash.loadOnly();
        waitUntil("the load's result", () -> !heard.events.isEmpty());
        assertEquals("succeed", heard.events.get(0));
    }

    // ---- the ad switch ----

    @Test
    public void withTheAdSwitchOffTheSdkRefusesALoad() {
        JsonObject cfg = config(null, slot(310, SPLASH, 1, channel(CSJ, "csj-off", 100, 1)), 5, 2, 5);
        cfg.addProperty("disable", 1);
        init(cfg);
        // the app asks AdvertisementController first (AdPlacesTest); the SDK refuses a load too
        Heard heard = new Heard();
        new EmSplash(activity, container, heard).loadOnly();
        waitUntil("the refusal", () -> heard.events.contains("failed"));
        assertEquals("emSdk_closed", heard.error.code);
        assertTrue(AdNet.EVENTS.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theAdSwitchIsOnForASignedInAccountAndAPlaceWithASlot() {
        init(config(null, slot(311, SPLASH, 1, channel(CSJ, "csj-on", 100, 1)), 5, 2, 5));
        int hub = AdvertisementController.isShowAdHub(activity, "user@example.com");
        assertEquals(1, hub);
        assertEquals(0, AdvertisementController.isShowAdHub(activity, ""));
        assertTrue(AdvertisementController.getADIsShowByType(AdvertisementController.ShowAdType.SPLASH, hub));
        assertFalse(AdvertisementController.getADIsShowByType(AdvertisementController.ShowAdType.Interstitial, hub));
    }

    // ---- A2: each network's splash, interstitial and reward adapters load and show through it ----

    private static final int KS = 4, FEISUO = 12, FL = 13, MEISHU = 16, QIMING = 10, ZAIXIN = 15;

    private void showsThrough(int adType, int channel, String slotCode, String network) {
        AdNet.reset();
        activity.setContentView(container = new FrameLayout(activity));
        JsonObject c = channel(channel, slotCode, 100, 1);
        c.addProperty("channelToken", "token-" + channel);
        init(config(null, slot(400 + channel, adType, 1, c), 5, 2, 5));
        Heard heard = new Heard();
        com.em.ads.core.BaseAdspot ad = adType == SPLASH ? new EmSplash(activity, container, heard)
                : adType == INTR ? new EmInterstitial(activity, heard) : new EmRewardVideo(activity, heard);
        heard.onSucceed = ad::show;
        ad.loadOnly();
        View content = activity.findViewById(android.R.id.content);
        waitUntil(network + " on screen", () -> findAd(content, network) != null);
        tap(findAd(content, network), "adnet_label");
        waitUntil(network + " click", () -> heard.events.contains("click"));
    }

    @Test
    public void eachNetworkShowsASplashAnInterstitialAndARewardVideo() throws Exception {
        showsThrough(SPLASH, BD, "bd-s", "baidu");
        showsThrough(SPLASH, YLH, "ylh-s", "gdt");
        showsThrough(SPLASH, CSJ, "csj-s", "csj");
        showsThrough(SPLASH, KS, "4001", "ks");
        showsThrough(SPLASH, FEISUO, "fs-s", "feisuo");
        showsThrough(SPLASH, FL, "fl-s", "fl");
        showsThrough(SPLASH, MEISHU, "ms-s", "meishu");
        showsThrough(SPLASH, QIMING, "qm-s", "qiming");
        showsThrough(INTR, BD, "bd-i", "baidu");
        showsThrough(INTR, YLH, "ylh-i", "gdt");
        showsThrough(INTR, CSJ, "csj-i", "csj");
        showsThrough(INTR, KS, "4002", "ks");
        showsThrough(INTR, FEISUO, "fs-i", "feisuo");
        showsThrough(INTR, FL, "fl-i", "fl");
        showsThrough(INTR, MEISHU, "ms-i", "meishu");
        showsThrough(INTR, QIMING, "qm-i", "qiming");
        showsThrough(REWARD, BD, "bd-r", "baidu");
        showsThrough(REWARD, YLH, "ylh-r", "gdt");
        showsThrough(REWARD, CSJ, "csj-r", "csj");
        showsThrough(REWARD, KS, "4003", "ks");
        showsThrough(REWARD, FEISUO, "fs-r", "feisuo");
        showsThrough(REWARD, FL, "fl-r", "fl");
        showsThrough(REWARD, QIMING, "qm-r", "qiming");
        // zaixin: the ZX aggregator's own creative, from the stand-in ad engine
        try (com.sybelio.monitor.testing.AdEngineServer engine = new com.sybelio.monitor.testing.AdEngineServer()) {
            activity.setContentView(container = new FrameLayout(activity));
            init(config(null, slot(415, SPLASH, 1, channel(ZAIXIN, "pos-em", 100, 1)), 5, 2, 5));
            Heard heard = new Heard();
            EmSplash splash = new EmSplash(activity, container, heard);
            heard.onSucceed = splash::show;
            splash.loadOnly();
            com.sybelio.monitor.testing.AdEngineServer.waitFor("zaixin's splash shown", () -> heard.events.contains("exposure"));
            assertEquals("succeed", heard.events.get(0));
        }
    }

    @Test
    public void baiduInitUnderASecondAppIdAnswersItsAdapter() {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        com.em.ads.supplier.OnSdkInitListener listener = new com.em.ads.supplier.OnSdkInitListener() {
            @Override public void onSuccess() { heard.add("ok"); }
            @Override public void onFailed(Exception e) { heard.add("failed"); }
        };
        com.em.ads.supplier.baidu.BDUtil.initSdk(activity, "bd-app-1", listener);
        waitUntil("the first init", () -> heard.size() == 1);
        com.em.ads.supplier.baidu.BDUtil.initSdk(activity, "bd-app-2", listener);
        waitUntil("the second init", () -> heard.size() == 2);
        assertEquals("[ok, ok]", heard.toString());
    }
}
