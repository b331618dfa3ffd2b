package com.oblatix.adsdk;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.adsdk.app.OblatixAdSdk;
import com.oblatix.adsdk.app.OblatixAdSdkConfig;
import com.oblatix.adsdk.biz.core.OblatixAdEngine;
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager;
import com.oblatix.adsdk.biz.param.OblatixAdParam;
import com.oblatix.adsdk.callback.AdSdkCallBack;
import com.oblatix.adsdk.util.DateTimeUtil;
import com.oblatix.adsdk.util.MacroReplaceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.adnet.AdNet;
import stubs.oblatixserver.OblatixAdRoutes;

import static com.oblatix.adsdk.OblatixSplashJobTest.apiAd;
import static com.oblatix.adsdk.OblatixSplashJobTest.apiAdList;
import static com.oblatix.adsdk.OblatixSplashJobTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The oblatix SDK's own rules, through its API: the remote config is parsed into the values the SDK
 * reads, a waterfall falls through a network without fill to the next ad, and a bidding level shows
 * its highest price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OblatixRulesTest {
    private OblatixAdRoutes server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = OblatixAdRoutes.start();
        server.reset();
        server.setSdkConfig(OblatixSplashJobTest.sdkConfig());
        AdNet.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void initSdk() {
        OblatixAdSdkConfig config = new OblatixAdSdkConfig.Builder()
                .setMediaId(OblatixSplashJobTest.MEDIA_ID)
                .isTest(false)
                .build();
        assertTrue(OblatixAdSdk.INSTANCE.init(RuntimeEnvironment.getApplication(), config));
        OblatixAdConfigManager.INSTANCE.loadAdSdkConfig();
        waitUntil("the config stored", () -> OblatixAdConfigManager.INSTANCE.getAdSdkConfig() != null);
    }

    /** Loads one splash, shows it when ready, and records what the callback heard. */
    private List<String> loadAndShow(int slot) {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        OblatixAdEngine engine = new OblatixAdEngine(activity);
        AdSdkCallBack callBack = new AdSdkCallBack() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdExposed() { heard.add("exposed"); }
            @Override public void onAdFail(int code, String msg) { heard.add("fail " + code); }
            @Override public void onAdEmpty() { heard.add("empty"); }
        };
        // A cold start on a slot of its own: the frequency caps count per slot.
        engine.loadSplashAd(new OblatixAdParam.Builder(slot).callBack(callBack).coldMode(true).build());
        waitUntil("the splash loaded", () -> heard.contains("loaded") || heard.stream().anyMatch(h -> h.startsWith("fail")));
        assertTrue("loaded: " + heard, heard.contains("loaded"));
        assertTrue(engine.isAdReady());
        engine.showAd(container, callBack);
        waitUntil("the splash shown", () -> heard.contains("exposed"));
        return heard;
    }

    private boolean shown(String id) {
        return server.trackers.contains("/oblatix/track/show?ad=" + id);
    }

    @Test
    public void theRemoteConfigIsParsedIntoTheValuesTheSdkReads() {
        initSdk();
        assertEquals(7, OblatixAdConfigManager.INSTANCE.getAdIntConfig("openScreenDuring", 5));
        assertEquals(4000, OblatixAdConfigManager.INSTANCE.getAdIntConfig("adTotalTimeOut", 0));
        assertEquals("1", OblatixAdConfigManager.INSTANCE.getAdConfig("skipToCloseAd", ""));
        assertEquals(3, OblatixAdConfigManager.INSTANCE.getAdIntConfig("absent", 3));
    }

    @Test
    public void theWaterfallFallsThroughANetworkWithoutFillToTheNextAd() {
        JsonObject csj = new JsonObject();
        csj.addProperty("id", "csj-1");
        csj.addProperty("adId", "csj-nofill");
        csj.addProperty("appId", "csj-app");
        csj.addProperty("adType", 20);
        csj.addProperty("adCategory", 2);
        csj.addProperty("title", "csj");
        AdNet.setNoFill("csj-nofill", true);

        server.setAds(apiAdList(csj, apiAd(server, "602")));
        initSdk();
        loadAndShow(2001);
        assertTrue(AdNet.EVENTS.contains("csj:load:csj-nofill"));
        waitUntil("the second ad's exposure tracker", () -> shown("602"));
    }

    @Test
    public void aCsjBannerIsRenderedIntoItsContainer() {
        JsonObject csj = new JsonObject();
        csj.addProperty("id", "csj-b");
        csj.addProperty("adId", "csj-banner");
        csj.addProperty("appId", "csj-app");
        csj.addProperty("adType", 20);
        csj.addProperty("adCategory", 2);
        csj.addProperty("adPositionType", 2);
        csj.addProperty("title", "csj");
        server.setAds(apiAdList(csj));
        initSdk();
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        new OblatixAdEngine(activity).loadBannerAd(container, new OblatixAdParam.Builder(2004).callBack(new AdSdkCallBack() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdExposed() { heard.add("exposed"); }
        }).build());
        waitUntil("the banner loaded", () -> heard.contains("loaded"));
        waitUntil("the banner rendered and exposed", () -> heard.contains("exposed") && container.getChildCount() > 0);
    }

    @Test
    public void aBiddingLevelShowsItsHighestPriceAndTellsTheLowerBidItLost() {
        JsonObject low = apiAd(server, "701");
        low.addProperty("salePrice", 2.0);
        JsonObject high = apiAd(server, "702");
        high.addProperty("salePrice", 5.0);
        serveOneBiddingLevel(low, high);
        initSdk();
        loadAndShow(2002);
        waitUntil("the higher bid's exposure tracker", () -> shown("702"));
        assertFalse(shown("701"));
        waitUntil("the lower bid told it lost (statistics type 43)", () -> server.statistics.stream()
                .anyMatch(s -> s.contains("\"type\":43") && s.contains("701")));
    }

    /** The server answers with no waterfall and one bidding level (floor 1.0) holding the ads. */
    private void serveOneBiddingLevel(JsonObject... ads) {
        JsonObject level = new JsonObject();
        level.addProperty("adBiddingType", 2);
        level.addProperty("ecmpPrice", 1.0);
        level.add("adsList", apiAdList(ads));
        JsonObject levels = new JsonObject();
        levels.add("1", level);
        JsonObject rtb = new JsonObject();
        rtb.addProperty("grayTypeFlag", 0);
        rtb.add("adsMap", levels);
        server.setAds(new JsonArray());
        server.setRtbInfo(rtb);
    }

    @Test
    public void anAdsExposureReportsTheAdsOwnPreviousEvent() {
        server.setAds(apiAdList(apiAd(server, "801")));
        initSdk();
        loadAndShow(2003);
        waitUntil("the exposure (type 8) sent with the ad's previous event as fromType", () -> server.statistics.stream()
                .anyMatch(s -> exposureFrom(JsonParser.parseString(s), "801")));
    }

    /** Whether the events hold the ad's exposure with a previous event (fromType) set. */
    private static boolean exposureFrom(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (exposureFrom(x, id)) return true;
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("type") && o.get("type").getAsInt() == 8 && o.has("adId") && id.equals(o.get("adId").getAsString())) {
                return o.has("fromType") && o.get("fromType").getAsInt() != 0;
            }
            for (java.util.Map.Entry<String, JsonElement> x : o.entrySet()) if (exposureFrom(x.getValue(), id)) return true;
        }
        return false;
    }

    @Test
    public void aBiddingLevelWithAnUnsupportedNetworkEndsWhenTheOthersAnswer() {
        JsonObject other = new JsonObject();
        other.addProperty("id", "x-1");
        other.addProperty("adId", "x-unsupported");
        other.addProperty("appId", "x-app");
        other.addProperty("adType", 999);
        other.addProperty("adCategory", 2);
        JsonObject bid = apiAd(server, "801");
        bid.addProperty("salePrice", 5.0);
        serveOneBiddingLevel(other, bid);
        initSdk();
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        new OblatixAdEngine(activity).loadSplashAd(new OblatixAdParam.Builder(2003).callBack(new AdSdkCallBack() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
        }).coldMode(true).build());
        waitUntil("the creative fetched", () -> server.paths.stream().anyMatch(p -> p.contains("creative/801")));
        long fetched = System.currentTimeMillis();
        waitUntil("the splash loaded", () -> heard.contains("loaded"));
        // The level timer runs 3 s; the level ends as soon as its only loader has answered.
        long took = System.currentTimeMillis() - fetched;
        assertTrue("loaded " + took + " ms after the creative was fetched", took < 1500);
    }

    @Test
    public void aLogUrlEndingInItsRequestIdIsSigned() {
        String url = "http://log.example/dclog?ip=1.2.3.4&appReqId=r-42";
        assertTrue(MacroReplaceUtil.INSTANCE.parseAppReqIdFromDclogUrl(url).startsWith(url + "&signature="));
    }

    @Test
    public void aTimeScopeWithAnEmptyOrOddDateHoldsNoTime() {
        assertFalse(DateTimeUtil.isTimeInScope(System.currentTimeMillis(), "", "2099-01-01 00:00:00"));
        assertFalse(DateTimeUtil.isTimeInScope(System.currentTimeMillis(), "2000-01-01 00:00:00", "2099/01/01"));
    }
}
