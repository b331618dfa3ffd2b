package com.quamenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.quadalio.AdClickLauncher;
import com.quadalio.AdData;
import com.quadalio.VastWrapperParser;
import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTModel;
import com.quadalio.utils.DefaultMediaPicker;
import com.quamenia.ad.AdInfo;
import com.quamenia.ad.AdManager2;
import com.quamenia.ad.GetAdRequest;
import com.quamenia.advert.BannerAd;
import com.quamenia.advert.CalculateDeducted;
import com.quamenia.advert.SplashAd;
import com.quamenia.listener.AdLoadListener;
import com.sybelio.monitor.testing.AdEngineServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.adengine.AdEngineRoutes;

/**
 * The rules of the aggregator and the KY SDK: price deduction, the waterfall's concurrency cap and
 * skip rule, VAST parsing, macro replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulesTest {
    private AdEngineServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdEngineServer();
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-zx");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static AdInfo deduction(String type, float value) {
        AdInfo info = new AdInfo();
        info.landingUrl = type;
        info.price = value;
        return info;
    }

    @Test
    public void priceDeductionAndItsReverse() {
        assertEquals(70f, CalculateDeducted.calculateDeductedValue(100f, deduction("fixed", 30f)), 0.001f);
        assertEquals(0f, CalculateDeducted.calculateDeductedValue(20f, deduction("fixed", 30f)), 0.001f);
        assertEquals(50f, CalculateDeducted.calculateDeductedValue(100f, deduction("percent", 0.5f)), 0.001f);
        assertEquals(100f, CalculateDeducted.calculateDeductedValue(100f, deduction("percent", 1.5f)), 0.001f);
        assertEquals(100f, CalculateDeducted.calculateDeductedValue(100f, deduction("no", 30f)), 0.001f);
        assertEquals(100f, CalculateDeducted.reverseCalculateOriginalValue(70f, deduction("fixed", 30f)), 0.001f);
        assertEquals(100f, CalculateDeducted.reverseCalculateOriginalValue(50f, deduction("percent", 0.5f)), 0.001f);
    }

    private static JSONObject entry(String adpcode, String adId, int thirdAdpPrice, String deductType, double deductValue) throws Exception {
        return new JSONObject().put("adpcode", adpcode).put("requestBy", "engine").put("deliverId", "d-" + adId)
                .put("thirdAdpPrice", thirdAdpPrice).put("waterfallLevel", 0)
                .put("deductType", deductType).put("deductValue", deductValue)
                .put("adpparams", new JSONObject().put("appId", "app-" + adpcode.toLowerCase()).put("appKey", "k").put("adId", adId));
    }

    private AdLoadListener listener() {
        return new AdLoadListener() {
            @Override
            public void onLoad() {
                events.add("load");
            }

            @Override
            public void onNoAd(int code, String message) {
                events.add("noad:" + code);
            }
        };
    }

    @Test
    public void theDeductedBidDecidesTheWinner() throws Exception {
        AdEngineRoutes.setPrice("ag-slot", 500);
        AdEngineRoutes.setPrice("ly-slot", 300);
        JSONArray waterfall = new JSONArray()
                .put(new JSONArray().put(entry("ADGAIN", "ag-slot", 0, "percent", 0.5)))
                .put(new JSONArray().put(entry("LEYOU", "ly-slot", 0, "no", 0)));
        AdEngineRoutes.setWaterfall("pos-deduct", waterfall.toString());
        SplashAd ad = new SplashAd("pos-deduct").enableDebug().setAdLoadListener(listener());
        ad.load(activity);
        AdEngineServer.waitFor("both platforms", () -> AdEngineRoutes.hits("/ag/ad").size() == 1 && AdEngineRoutes.hits("/ly/ad").size() == 1);
        AdEngineServer.waitFor("load", () -> events.contains("load"));
        AdEngineServer.settle(1000);
        // AG bids 500 but keeps half after deduction, so LY's 300 wins.
        assertEquals(300f, ad.getEcpm(), 0.01f);
    }

    @Test
    public void theWaterfallLoadsAtMostCpuPlusOneAtOnceAndSkipsQueuedLowerBids() throws Exception {
        int permits = Runtime.getRuntime().availableProcessors() + 1;
        JSONArray waterfall = new JSONArray();
        for (int i = 0; i < permits; i++) {
            AdEngineRoutes.setPrice("high-" + i, 900);
            waterfall.put(new JSONArray().put(entry("ADGAIN", "high-" + i, 0, "no", 0)));
        }
        // Queued behind the permits, bidding 100 against a filled 900: never loaded.
        waterfall.put(new JSONArray().put(entry("ADGAIN", "low-a", 100, "no", 0)));
        waterfall.put(new JSONArray().put(entry("ADGAIN", "low-b", 100, "no", 0)));
        AdEngineRoutes.setWaterfall("pos-queue", waterfall.toString());
        SplashAd ad = new SplashAd("pos-queue").enableDebug().setAdLoadListener(listener());
        ad.load(activity);
        AdEngineServer.waitFor("load", () -> events.contains("load"));
        AdEngineServer.settle(2000);
        List<AdEngineRoutes.Hit> hits = AdEngineRoutes.hits("/ag/ad");
        assertEquals(permits, hits.size());
        assertFalse(hits.stream().anyMatch(h -> h.query.contains("slot=low-")));
        assertEquals(900f, ad.getEcpm(), 0.01f);
    }

    @Test
    public void vastParsingFollowsTheWrapperAndPicksTheMp4() {
        AdEngineRoutes.setVast("inline", AdEngineRoutes.inlineVast("inline"));
        String wrapper = "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><AdSystem>W</AdSystem>"
                + "<VASTAdTagURI><![CDATA[" + server.baseUrl() + "vast/inline]]></VASTAdTagURI>"
                + "<Impression><![CDATA[" + server.baseUrl() + "tracker?vast=wrapper]]></Impression></Wrapper></Ad></VAST>";
        VastWrapperParser parser = new VastWrapperParser(new DefaultMediaPicker(activity));
        assertEquals(0, parser.parse(wrapper));
        assertEquals(1, parser.getWrapperModels().size());
        assertEquals(1, parser.getVastModels().size());
        VASTModel model = parser.getVastModels().get(0);
        assertEquals("inline", model.getAdTitle());
        assertEquals(1, model.getImpressions().size());
        VASTCreative creative = model.getCreativeList().get(0);
        assertEquals(15.0, creative.getDurationSeconds(), 0.001);
        assertEquals("00:00:05", creative.getSkipOffset());
        assertEquals("video/mp4", creative.getPickedVideoType());
        assertTrue(creative.getPickedVideoUrl().endsWith("media/inline.mp4"));
        assertEquals(640, creative.getPickedVideoWidth());
        assertTrue(creative.getTrackings().get("start").get(0).contains("vast=start"));
        assertTrue(creative.getClickThrough().endsWith("landing/ky/inline"));
        assertEquals("inline", model.getExtensionBean().get("Ky_EndTitle"));

        assertEquals(VastWrapperParser.ERROR_XML, parser.parse("<VAST><Ad>"));
        assertEquals(VastWrapperParser.ERROR_NO_MEDIA, parser.parse("<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear>"
                + "<Duration>00:00:10</Duration><MediaFiles></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"));
    }

    @Test
    public void clickMacrosAreReplacedWithTheTouchPointAndIds() {
        AdData ad = new AdData();
        ad.loadTimeout = -1;
        ad.setDownX(300);
        ad.setDownY(600);
        ad.setUpX(310);
        ad.setUpY(610);
        ad.setTrackX(720);
        ad.setTrackY(1280);
        String url = "http://127.0.0.1/c?dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__&u={UUID}&keep=1";
        assertTrue(AdClickLauncher.containsMacro(url));
        HashMap<String, String> macros = AdClickLauncher.buildMacros(activity, -999, -999, false, false, ad);
        String replaced = AdClickLauncher.replaceMacros(url, macros);
        float density = activity.getResources().getDisplayMetrics().density;
        assertTrue(replaced, replaced.contains("dx=" + (int) (300 / density)));
        assertTrue(replaced, replaced.contains("uy=" + (int) (610 / density)));
        assertFalse(replaced, replaced.contains("{UUID}") || replaced.contains("__"));
        assertTrue(replaced.endsWith("&keep=1"));
        assertNotNull(macros.get("{CLICK_DOWN_TIME}"));
    }

    @Test
    public void aClickOpensTheLandingPageWithItsMacrosReplaced() {
        AdData ad = new AdData();
        ad.loadTimeout = -1;
        ad.setDownX(300);
        AdClickLauncher.launchAd(activity, ad, "http://127.0.0.1/landing?dx=__DOWN_X__", null, null);
        String opened = shadowOf(activity).getNextStartedActivity().getStringExtra("adview_url");
        assertFalse(opened, opened.contains("__DOWN_X__"));
    }

    @Test
    public void aFailedAgBannerLoadEndsWithNoAd() throws Exception {
        AdEngineRoutes.setWaterfall("pos-agfail", new JSONArray().put(new JSONArray().put(entry("ADGAIN", "", 0, "no", 0))).toString());
        new BannerAd("pos-agfail").enableDebug().setAdLoadListener(listener()).load(activity, 600, 100);
        AdEngineServer.waitFor("the AG banner's failure", () -> events.contains("noad:2003"));
        AdEngineServer.waitFor("the error report", () -> !AdEngineRoutes.hits("/Log/platformError").isEmpty());
        assertTrue(new JSONObject(AdEngineRoutes.hits("/Log/platformError").get(0).body).has("adId"));
    }

    @Test
    public void anOwnAdWithoutCreativeInfoFailsItsParseAsJson() {
        GetAdRequest request = new GetAdRequest("p1", null, null, null);
        assertThrows(JSONException.class, () -> request.parseBody("{\"ReturnData\":[{\"Price\":1}]}"));
    }

    @Test
    public void aSkippedQueuedBidDoesNotHoldBackTheNextLoadsFailure() throws Exception {
        int permits = Runtime.getRuntime().availableProcessors() + 1;
        JSONArray waterfall = new JSONArray();
        for (int i = 0; i < permits; i++) {
            AdEngineRoutes.setPrice("kept-" + i, 900);
            waterfall.put(new JSONArray().put(entry("ADGAIN", "kept-" + i, 0, "no", 0)));
        }
        waterfall.put(new JSONArray().put(entry("ADGAIN", "skipped", 100, "no", 0)));
        AdEngineRoutes.setWaterfall("pos-skip", waterfall.toString());
        SplashAd ad = new SplashAd("pos-skip").enableDebug().setAdLoadListener(listener());
        ad.load(activity);
        AdEngineServer.waitFor("load", () -> events.contains("load"));
        AdEngineServer.settle(1000);
        AdEngineRoutes.setWaterfall("pos-skip", "[]");
        ad.load(activity);
        AdEngineServer.waitFor("the second load's failure", () -> events.contains("noad:2001"));
    }
}
