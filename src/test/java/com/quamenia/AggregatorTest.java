package com.quamenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quamenia.ad.AdManager2;
import com.quamenia.advert.Platform;
import com.quamenia.advert.BannerAd;
import com.quamenia.advert.FeedAd;
import com.quamenia.advert.FeedAdData;
import com.quamenia.advert.FullScreenAd;
import com.quamenia.advert.InterstitialAd;
import com.quamenia.advert.RewardVideoAd;
import com.quamenia.advert.SplashAd;
import com.quamenia.listener.FeedLoadListener;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.sybelio.monitor.testing.AdEngineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.adengine.AdEngineRoutes;
import stubs.emserver.EmAdRoutes;

import com.em.ads.core.EmAds;
import com.em.ads.core.splash.EmSplash;
import com.em.ads.core.splash.EmSplashListener;
import com.em.ads.model.bean.EmConfig;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.utils.PreferencesUtil;

/**
 * Job A5: the ZX aggregator's ad types over the waterfall its engine answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AggregatorTest {
    private AdEngineServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdEngineServer();
        // Animations run at their real length, so the splash countdown lasts its five seconds.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "app-zx");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private AdLoadListener loadListener() {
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

    private AdViewListener viewListener() {
        return new AdViewListener() {
            @Override
            public void onShow() {
                events.add("show@" + android.os.SystemClock.uptimeMillis());
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose() {
                events.add("close@" + android.os.SystemClock.uptimeMillis());
            }

            @Override
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onResourceError() {
                events.add("resource_error");
            }
        };
    }

    @Test
    public void splashLoadsFromEveryPlatformAndShowsTheHighestBid() {
        AdEngineRoutes.setPrice("pos-splash-adgain", 500);
        SplashAd ad = new SplashAd("pos-splash").enableDebug()
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("splash load", () -> events.contains("load"));
        AdEngineServer.settle(1500);
        assertEquals(500f, ad.getEcpm(), 0.01f);

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        AdEngineServer.waitFor("splash show", () -> events.stream().anyMatch(e -> e.startsWith("show")));
        assertTrue(container.getChildCount() > 0);
        AdEngineServer.waitFor("trackers", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
        // the shown AG splash still reports its price
        assertTrue(AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp") && h.query.contains("ce=500.0")));
        assertTrue(AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=fill")));
        assertTrue(AdEngineRoutes.hits("/ag/ad").size() >= 1);
        AdEngineServer.waitFor("the AG splash closed by its countdown", () -> has("close"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void ownSplashClickOpensTheLandingPage() {
        SplashAd ad = new SplashAd("pos-zx").enableDebug(Platform.ZX)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("zx load", () -> events.contains("load"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.show(container);
        android.view.ViewGroup adView = (android.view.ViewGroup) container.getChildAt(0);
        adView.getChildAt(0).performClick();
        AdEngineServer.waitFor("zx click", () -> events.contains("click"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.quamenia.ui.WebViewActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("linkUrl").contains("/landing/pos-zx-quamenia"));
        AdEngineServer.waitFor("zx click tracker", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("zx=click")));
    }
    private boolean has(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void kySplashLoadsAndShows() {
        SplashAd ad = new SplashAd("pos-ky").enableDebug(Platform.KY)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("ky load", () -> has("load"));
        FrameLayout container = container();
        ad.show(container);
        AdEngineServer.waitFor("ky show", () -> has("show"));
        assertTrue(container.getChildCount() > 0);
        assertTrue(AdEngineRoutes.hits("/ky/ad").get(0).query.contains("format=splash"));
    }

    @Test
    public void stSplashClosesItselfAfterItsCountdown() {
        SplashAd ad = new SplashAd("pos-st").enableDebug(Platform.ST)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("st load", () -> has("load"));
        FrameLayout container = container();
        ad.show(container);
        AdEngineServer.waitFor("st splash closed", () -> has("close"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerLoadsFromAnyThinkAndShows() {
        BannerAd ad = new BannerAd("pos-banner").enableDebug(Platform.TK)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity, 600, 100);
        AdEngineServer.waitFor("banner load", () -> has("load"));
        FrameLayout container = container();
        ad.show(container);
        AdEngineServer.waitFor("banner show", () -> has("show"));
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void lyBannerShowReachesItsListenerAndImpressionTracker() {
        // the LY adapter attaches the banner before it sets the banner's listener
        BannerAd ad = new BannerAd("pos-banner").enableDebug(Platform.LY)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity, 600, 100);
        AdEngineServer.waitFor("ly banner load", () -> has("load"));
        ad.show(container());
        AdEngineServer.waitFor("ly banner show", () -> has("show"));
        AdEngineServer.waitFor("ly banner imp", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
    }

    @Test
    public void interstitialLoadsFromAdGainAndShows() {
        InterstitialAd ad = new InterstitialAd("pos-inter").enableDebug(Platform.AG)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("interstitial load", () -> has("load"));
        ad.show(activity);
        AdEngineServer.waitFor("interstitial show", () -> has("show"));
        assertTrue(AdEngineRoutes.hits("/ag/ad").get(0).query.contains("format=interstitial"));
        AdEngineServer.waitFor("interstitial imp", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
        assertTrue(AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp") && h.query.contains("ce=100.0")));
    }

    @Test
    public void rewardVideoLoadsFromLeyouShowsAndRewards() {
        RewardVideoAd ad = new RewardVideoAd("pos-reward").enableDebug(Platform.LY)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("reward load", () -> has("load"));
        ad.show(activity);
        AdEngineServer.waitFor("reward", () -> has("reward"));
        assertTrue(has("show"));
        AdEngineServer.waitFor("reward tracker", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
    }

    private List<FeedAdData> loadFeed(Platform platform) {
        List<FeedAdData> loaded = new ArrayList<>();
        FeedAd ad = new FeedAd("pos-feed").enableDebug(platform).setAdLoadListener(new FeedLoadListener() {
            @Override
            public void onLoad(List<FeedAdData> ads) {
                loaded.addAll(ads);
                events.add("load");
            }

            @Override
            public void onNoAd(int code, String message) {
                events.add("noad:" + code);
            }
        }).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("feed load", () -> has("load") || has("noad"));
        return loaded;
    }

    @Test
    public void feedLoadsFromShangtuiAsViews() {
        List<FeedAdData> loaded = loadFeed(Platform.ST);
        assertEquals(1, loaded.size());
        loaded.get(0).render();
        assertNotNull(loaded.get(0).getAdView());
    }

    @Test
    public void lyFeedViewAttachedAgainReportsOneShow() {
        List<FeedAdData> loaded = loadFeed(Platform.LY);
        android.view.View view = loaded.get(0).getAdView();
        FrameLayout container = container();
        container.addView(view);
        AdEngineServer.waitFor("ly feed show", () -> has("show"));
        // scrolled out of a list and back in
        container.removeView(view);
        container.addView(view);
        AdEngineServer.settle(1000);
        assertEquals(events.toString(), 1, events.stream().filter(e -> e.startsWith("show")).count());
    }

    @Test
    public void fullScreenHasNoRegisteredPlatform() {
        FullScreenAd ad = new FullScreenAd("pos-full").setAdLoadListener(loadListener());
        ad.load(activity);
        AdEngineServer.waitFor("full screen answer", () -> has("noad"));
        assertTrue(events.contains("noad:2002"));
    }

    @Test
    public void uninitialisedSdkAnswers1001() {
        AdManager2.getInstance().config = null;
        SplashAd ad = new SplashAd("pos-x").setAdLoadListener(loadListener());
        ad.load(activity);
        assertTrue(events.contains("noad:1001"));
    }
    @Test
    public void theEmSupplierInitialisesTheAggregatorThenASplashLoads() {
        AdManager2.getInstance().config = null;
        boolean[] inited = new boolean[1];
        com.em.ads.supplier.zaixin.ZaixinUtil.initSdk(activity, "app-zx", new com.em.ads.supplier.OnSdkInitListener() {
            @Override
            public void onSuccess() {
                inited[0] = true;
            }

            @Override
            public void onFailed(Exception e) {
                events.add("initfail");
            }
        });
        AdEngineServer.waitFor("zaixin init", () -> inited[0]);
        assertNotNull(AdManager2.getInstance().config);
        SplashAd ad = new SplashAd("pos-em").enableDebug(Platform.ZX).setAdLoadListener(loadListener());
        ad.load(activity);
        AdEngineServer.waitFor("splash after em init", () -> has("load"));
        float[] lost = new float[1];
        com.em.ads.supplier.zaixin.ZaixinUtil.safeBiddingFailed("test", ad, "csj", 80f, (platform, price) -> lost[0] = price);
        assertEquals(80f, lost[0], 0.01f);
    }

    /** The app's own mediation (em) with a ZAIXIN (15) channel: its splash comes from this aggregator. */
    @Test
    public void anEmSplashOnTheZaixinChannelShowsTheOwnAdWhoseClickOpensTheLandingPage() throws Exception {
        AdManager2.getInstance().config = null;
        String config = "{\"disable\":0,\"magnitudeRates\":[],\"slots\":{\"bidding\":[],\"waterfall\":[{\"slotId\":515,"
                + "\"adType\":3,\"ruleType\":1,\"channels\":[{\"channel\":15,\"channelAppCode\":\"app-em-zx\","
                + "\"channelSlotCode\":\"pos-emzx\",\"ecpm\":100,\"priority\":1}]}]},\"overtimes\":[{\"slotId\":515,"
                + "\"ruleType\":3,\"biddingWaitTime\":5,\"oneSlotWaitTime\":5,\"waterfallOverTime\":10}]}";
        EmAdRoutes em = EmAdRoutes.start();
        em.reset();
        em.setConfig("em-zx-app", config);
        GlobalConst.app = RuntimeEnvironment.getApplication();
        GlobalConst.appid = "em-zx-app";
        GlobalConst.adsConfigVo = null;
        GlobalConst.isClose = false;
        PreferencesUtil.get().putObject("em-zx-app", config);
        EmAds.init(new EmConfig.Builder(RuntimeEnvironment.getApplication(), "em-zx-app").build(), null);
        // The aggregator's own platform bids highest in the engine's default waterfall.
        AdEngineRoutes.setPrice("pos-emzx-quamenia", 900);

        FrameLayout container = container();
        EmSplashListener heard = new EmSplashListener() {
            @Override public void onAdSucceed() { events.add("em:succeed"); }
            @Override public void onAdFailed(EmAdError adError) { events.add("em:failed"); }
            @Override public void onAdExposure() { events.add("em:exposure"); }
            @Override public void onAdClicked() { events.add("em:click"); }
            @Override public void onAdClose() { events.add("em:close"); }
        };
        EmSplash splash = new EmSplash(activity, container, heard);
        splash.loadOnly();
        AdEngineServer.waitFor("em splash load", () -> has("em:"));
        assertTrue(events.toString(), events.contains("em:succeed"));
        splash.show();
        assertEquals("app-em-zx", AdManager2.getInstance().appId);

        ArrayList<android.view.View> own = new ArrayList<>();
        container.findViewsWithText(own, "ZX pos-emzx", android.view.View.FIND_VIEWS_WITH_TEXT);
        own.get(0).performClick();
        AdEngineServer.waitFor("em exposure and click", () -> events.contains("em:exposure") && events.contains("em:click"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quamenia.ui.WebViewActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("linkUrl").contains("/landing/pos-emzx-quamenia"));
        AdEngineServer.waitFor("imp and click trackers", () -> AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("zx=click"))
                && AdEngineRoutes.hits("/tracker").stream().anyMatch(h -> h.query.contains("trackertype=imp")));
    }

    @Test
    public void hwBannerIsValidOnceLoaded() {
        com.quamenia.adapter.hw.BannerAdapter banner = new com.quamenia.adapter.hw.BannerAdapter("pos-hw");
        banner.loadAd(activity, 600, 100);
        AdEngineServer.waitFor("hw banner load", () -> !banner.isLoading());
        assertTrue(banner.isValid());
    }

    @Test
    public void tkFeedWhoseFollowUpRequestFindsNoAdStillReportsLoaded() {
        List<Object> posted = new ArrayList<>();
        com.quamenia.adapter.tk.FeedAdapter feed = new com.quamenia.adapter.tk.FeedAdapter("pos-tk-feed");
        feed.setEventHandler(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {
                posted.add(((Object[]) msg.obj)[0]);
                return true;
            }
        });
        feed.loadAd(activity);
        while (feed.isLoading()) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // one ad is cached and the next request of the chain answers no fill
        feed.onNativeAdLoadFail(new com.anythink.core.api.AdError("4001", "no fill"));
        assertEquals(java.util.Collections.singletonList(com.quamenia.advert.AdEventType.AD_LOADED), posted);
        assertTrue(feed.isValid());
    }

    private List<Object> postedBy(com.quamenia.adapter.AdvertAdapter adapter) {
        List<Object> posted = new ArrayList<>();
        adapter.setEventHandler(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(android.os.Message msg, long uptimeMillis) {
                posted.add(((Object[]) msg.obj)[0]);
                return true;
            }
        });
        return posted;
    }

    @Test
    public void dmRewardWhoseTemplateFailsToRenderFailsItsLoad() {
        com.quamenia.adapter.dm.RewardVideoAdapter reward = new com.quamenia.adapter.dm.RewardVideoAdapter("pos-dm");
        List<Object> posted = postedBy(reward);
        reward.loadAd(activity);
        reward.onLoadSuccess(new com.domob.sdk.platform.interfaces.ad.DMTemplateAd(activity, "pos-dm", null) {
            private AdListener listener;

            @Override
            public void setTemplateAdListener(AdListener l) {
                listener = l;
            }

            @Override
            public void startRender() {
                listener.onRenderFail(1, "render failed");
            }
        });
        assertEquals(java.util.Collections.singletonList(com.quamenia.advert.AdEventType.AD_FAILED), posted);
    }

    @Test
    public void zyFullScreenReportsItsShowWhenShownNotWhenCached() {
        com.quamenia.adapter.zy.FullScreenAdapter full = new com.quamenia.adapter.zy.FullScreenAdapter("pos-zy");
        List<Object> posted = postedBy(full);
        full.loadAd(activity);
        AdEngineServer.waitFor("zy load", full::isValid);
        assertEquals(java.util.Collections.singletonList(com.quamenia.advert.AdEventType.AD_LOADED), posted);
        full.showAd(activity);
        AdEngineServer.waitFor("zy show", () -> posted.contains(com.quamenia.advert.AdEventType.AD_SHOW));
    }

    @Test
    public void ownSplashTakenDownByTheHostReportsNoClose() {
        SplashAd ad = new SplashAd("pos-zx-down").enableDebug(Platform.ZX)
                .setAdLoadListener(loadListener()).setAdViewListener(viewListener());
        ad.load(activity);
        AdEngineServer.waitFor("zx load", () -> has("load"));
        FrameLayout container = container();
        ad.show(container);
        container.removeAllViews();
        AdEngineServer.settle(1000);
        assertTrue(events.toString(), has("show") && !has("close"));
    }
}
