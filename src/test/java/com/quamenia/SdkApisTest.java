package com.quamenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadalio.AdEventCallback;
import com.quadalio.DownloadWorker;
import com.quadalio.Row;
import com.quadalio.ThreadInfo;
import com.quadalio.VideoDownloader;
import com.quadalio.open.AdLossInfo;
import com.quadalio.open.AdManager;
import com.quadalio.open.BannerManager;
import com.quadalio.open.NativeAd;
import com.quadalio.open.NativeManager;
import com.quadalio.open.VideoManager;
import com.quadalio.open.interfaces.AdViewBannerListener;
import com.quadalio.open.interfaces.AdViewNativeListener;
import com.quadalio.open.interfaces.AdViewVideoListener;
import com.quadalio.utils.ConstantValues;
import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixinapi.QuameNiaSplash;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.BannerAd;
import com.quamenia.sdk.api.BannerAdListener;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.sdk.AdConfig;
import com.quamenia.st.sdk.AdLoadParams;
import com.quamenia.st.sdk.AdvistaSdk;
import com.sybelio.monitor.testing.AdEngineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.adengine.AdEngineRoutes;

/**
 * Jobs A6 and A7: the KY, AG, LY and ST SDKs' own APIs load from their engines, show, and open the
 * ad's page on a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkApisTest {
    private AdEngineServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdEngineServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void kyBannerShowsAndAClickOpensTheLandingPage() {
        BannerManager banner = AdManager.createBannerAd();
        banner.loadBannerAd(activity, "app-ky", "ky-banner", 5);
        banner.setShowCloseBtn(true);
        banner.setBannerListener(new AdViewBannerListener() {
            @Override
            public void onAdReceived() {
                events.add("received");
            }

            @Override
            public void onAdFailedReceived(String error) {
                events.add("failed:" + error);
            }

            @Override
            public void onAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        AdEngineServer.waitFor("ky banner", () -> events.contains("received"));
        assertEquals(100, banner.getPrice());
        container().addView(banner.getBannerLayout());
        AdEngineServer.waitFor("ky banner displayed", () -> events.contains("displayed"));
        ((ViewGroup) banner.getBannerLayout()).getChildAt(0).performClick();
        assertTrue(events.contains("clicked"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quadalio.AdViewLandingPage", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("adview_url").endsWith("/landing/ky/ky-banner"));
    }

    @Test
    public void kyNativeAdRendersItsView() {
        List<NativeAd> ads = new ArrayList<>();
        NativeManager manager = AdManager.createNativeAd();
        manager.loadNativeAd(activity, "app-ky", "ky-native");
        manager.setNativeListener(new AdViewNativeListener() {
            @Override
            public void onNativeAdReceived(ArrayList<NativeAd> nativeAds) {
                ads.addAll(nativeAds);
            }

            @Override
            public void onNativeAdReceiveFailed(String error) {
                events.add("failed:" + error);
            }
        });
        manager.requestAd(1);
        AdEngineServer.waitFor("ky native", () -> !ads.isEmpty());
        NativeAd ad = ads.get(0);
        assertEquals("KY native ky-native", ad.getTitle());
        ad.renderExpressNativeAd(new com.quadalio.open.interfaces.AdNativeInteractionListener() {
            @Override
            public void onNativeViewRendered(View view) {
                events.add("rendered");
            }

            @Override
            public void onNativeViewDetached(View view) {
            }

            @Override
            public void onAdClosed(View view) {
            }

            @Override
            public void onNativeViewClicked(View view) {
                events.add("clicked");
            }

            @Override
            public void onNativeViewDisplayed(View view) {
                events.add("displayed");
            }

            @Override
            public void onNativeViewRenderFailed(String error) {
            }
        });
        assertNotNull(ad.getNativeView());
        assertTrue(events.contains("rendered"));
        container().addView(ad.getNativeView());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.contains("displayed"));
    }

    @Test
    public void kyHtmlBannerOpensALinkTappedInItsPage() {
        com.quadalio.NativeAdBannerView banner = new com.quadalio.NativeAdBannerView(activity, true);
        banner.loadHtml("<a href='http://127.0.0.1/landing/ky'>ad</a>", null, false);
        long t = android.os.SystemClock.uptimeMillis();
        banner.adWebView.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.adWebView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // the page's navigation to the link arrives after the tap has ended
        assertTrue(shadowOf(banner.adWebView).getWebViewClient().shouldOverrideUrlLoading(banner.adWebView, "http://127.0.0.1/landing/ky"));
        assertEquals("com.quadalio.AdViewLandingPage", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kyRewardVideoParsesItsVastDownloadsAndPlays() {
        AdEngineRoutes.setPrice("ky-video", 300);
        VideoManager video = AdManager.createVideoAd();
        video.loadVideoAd(activity, "app-ky", "ky-video");
        video.setVideoListener(new AdViewVideoListener() {
            @Override
            public void onReceivedVideo() {
                events.add("received");
            }

            @Override
            public void onFailedReceivedVideo(String error) {
                events.add("failed:" + error);
            }

            @Override
            public void onVideoReady() {
                events.add("ready");
            }

            @Override
            public void onVideoStartPlayed() {
                events.add("start");
            }

            @Override
            public void onVideoFinished() {
                events.add("finished");
            }

            @Override
            public void onVideoClosed() {
                events.add("closed");
            }

            @Override
            public void onPlayedError(String error) {
                events.add("error:" + error);
            }

            @Override
            public void onRewarded(String reason) {
                events.add("rewarded");
            }

            @Override
            public void onSkipped(String reason) {
                events.add("skipped");
            }

            @Override
            public void onVideoClicked() {
                events.add("clicked");
            }
        });
        AdEngineServer.waitFor("ky video ready", () -> events.contains("ready") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertTrue(events.toString(), events.contains("ready"));
        assertEquals(300, video.getPrice());
        assertTrue(AdEngineRoutes.hits("/vast/ky-video").size() >= 1);
        assertTrue(AdEngineRoutes.hits("/media/ky-video.mp4").size() >= 1);
        video.playVideo(activity);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.quadalio.AdViewVideoActivity", next.getComponent().getClassName());
    }

    @Test
    public void kyVideoRangeThatFailsTellsTheRowsOwnerAndDropsTheFile() throws Exception {
        String url = server.baseUrl() + "gone/ky-video.mp4";
        File file = new File(ConstantValues.DOWNLOAD_VIDEO_PATH + VideoDownloader.fileName(url));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1024]); // the first range, written by another worker
        AdEventCallback owner = (AdEventCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEventCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName() + ":" + args[2]);
                    return null;
                });
        new DownloadWorker(new ThreadInfo(1, url, 1024, 2047), new Row(0, 0, url, owner, false)).run();
        assertEquals("[onDownloadProgress:" + VideoDownloader.ERROR_DOWNLOAD + "]", events.toString());
        assertFalse(file.exists());
    }

    @Test
    public void adGainBannerLoadsShowsAndOpensItsPage() {
        AdGainSdk.getInstance().init(activity, new AdGainSdkConfig.Builder().appId("app-ag").build());
        assertTrue(AdGainSdk.getInstance().isInit());
        BannerAd[] banner = new BannerAd[1];
        banner[0] = new BannerAd(new AdRequest.Builder().setCodeId("ag-banner").setWidth(600).setHeight(100).build(), new BannerAdListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onBannerAdLoadError(AdError adError) {
                events.add("error:" + adError.getErrorCode());
            }

            @Override
            public void onBannerAdShow() {
                events.add("show");
            }

            @Override
            public void onBannerAdShowError(AdError adError) {
            }

            @Override
            public void onBannerAdClick() {
                events.add("click");
            }

            @Override
            public void onBannerAdClosed() {
                events.add("closed");
            }
        }, true, false);
        banner[0].loadAd();
        AdEngineServer.waitFor("ag banner", () -> events.contains("loaded"));
        assertEquals(100f, banner[0].getBidPrice(), 0.01f);
        ViewGroup view = (ViewGroup) banner[0].getBannerView();
        container().addView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.contains("show"));
        view.getChildAt(0).performClick();
        assertTrue(events.contains("click"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().endsWith("/landing/ag/ag-banner"));

        new BannerAd(new AdRequest.Builder().setCodeId("").build(), new BannerAdListener() {
            @Override
            public void onBannerAdLoadSuccess() {
            }

            @Override
            public void onBannerAdLoadError(AdError adError) {
                events.add("empty:" + adError.getErrorCode());
            }

            @Override
            public void onBannerAdShow() {
            }

            @Override
            public void onBannerAdShowError(AdError adError) {
            }

            @Override
            public void onBannerAdClick() {
            }

            @Override
            public void onBannerAdClosed() {
            }
        }, false, false).loadAd();
        AdEngineServer.waitFor("empty slot", () -> events.contains("empty:40001"));
    }

    @Test
    public void leyouSplashGoesThroughTheAdcodeSplashWrapper() {
        AdSdk.init(activity, new QuameNiaConfig.Builder().appId("app-ly").build());
        QuameNiaSplash[] loaded = new QuameNiaSplash[1];
        AdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdCode.Builder().setCodeId("ly-splash").build(),
                new QuameNiaAdNative.SplashAdLoadListener() {
                    @Override
                    public void onSplashAdLoad(QuameNiaSplash ad) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onError(int code, String message) {
                        events.add("error:" + code);
                    }
                });
        AdEngineServer.waitFor("ly splash", () -> loaded[0] != null);
        assertTrue(loaded[0] instanceof com.quamenia.adcode.SplashAdWrapper);
        assertEquals(100, loaded[0].getEcpm());
        FrameLayout container = container();
        loaded[0].showAd(container);
        loaded[0].setAdInteractionListener(new QuameNiaSplash.AdInteractionListener() {
            @Override
            public void onAdExposure() {
                events.add("exposure");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.contains("show") && events.contains("exposure"));
        container.getChildAt(0).performClick();
        assertTrue(events.contains("click") && events.contains("close"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void shangtuiInterstitialShowsInADialog() {
        AdvistaSdk.getInstance().init("app-st", RuntimeEnvironment.getApplication(), new AdConfig() {
        }, null);
        TemplateAd[] loaded = new TemplateAd[1];
        AdvistaSdk.getInstance().loadInterstitialAd(activity, new AdLoadParams.Builder().setSposId("st-inter").build(), new AdListener() {
            @Override
            public void onAdLoaded(TemplateAd templateAd) {
                loaded[0] = templateAd;
            }

            @Override
            public void onLoadError(int code, String msg) {
                events.add("error:" + code);
            }

            @Override
            public void onResourceReady() {
            }

            @Override
            public void onAdExposure() {
                events.add("exposure");
            }

            @Override
            public void onAdExposureFailed(int code, String msg) {
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdSkipped() {
            }

            @Override
            public void onShowError(int code, String msg) {
                events.add("showerror:" + code);
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        AdEngineServer.waitFor("st interstitial", () -> loaded[0] != null);
        assertEquals(100, loaded[0].getAdControllerProxy().getECPM());
        assertTrue(loaded[0].getAdControllerProxy().isReady());
        loaded[0].getAdControllerProxy().showAd(activity);
        assertTrue(events.contains("exposure"));
        loaded[0].adView.performClick();
        assertTrue(events.contains("click"));
        loaded[0].getAdControllerProxy().closeAd();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.contains("closed"));
    }

    @Test
    public void kyPriceNoticesBeforeAnyLoadAreIgnored() {
        AdLossInfo loss = new AdLossInfo(100, "1", "other");
        AdManager.createVideoAd().notifyLossReason(loss);
        AdManager.createInstlAd().notifyLossReason(loss);
        AdManager.createInstlAd().notifyWinPrice(100);
        AdManager.createSpreadAd().notifyWinPrice(100);
    }
}
