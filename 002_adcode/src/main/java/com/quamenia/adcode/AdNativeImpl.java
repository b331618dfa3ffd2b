package com.quamenia.adcode;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixininter.AdViewErrorListener;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads LY ads from the LY engine (base URL: the setting {@value #ENGINE_URL_PROPERTY}) and answers
 * on the main thread.
 */
public class AdNativeImpl implements QuameNiaAdNative {
    public static final String ENGINE_URL_PROPERTY = "leyou.engine.url";
    private static final ExecutorService IO = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Turns one answer into the ad object of a format. */
    private interface Delivery {
        void deliver(LoadedAd ad);
    }

    public final Context context;

    public AdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdCode adCode, final SplashAdLoadListener listener) {
        final SplashAdLoadAdapter callback = new SplashAdLoadAdapter(listener);
        load(adCode, "splash", listener, ad -> callback.onAdLoaded(new SplashAdHandleImpl(ad)));
    }

    @Override
    public void loadBannerAd(AdCode adCode, BannerAdLoadListener listener) {
        load(adCode, "banner", listener, ad -> listener.onBannerAdLoad(new BannerAdHandle(ad)));
    }

    @Override
    public void loadInterstitialAd(AdCode adCode, InterstitialAdLoadListener listener) {
        load(adCode, "interstitial", listener, ad -> listener.onInterstitialAdLoad(new InterstitialAdHandle(ad)));
    }

    @Override
    public void loadRewardVideoAd(AdCode adCode, RewardVideoAdLoadListener listener) {
        load(adCode, "reward", listener, ad -> listener.onRewardVideoAdLoad(new RewardVideoAdHandle(ad)));
    }

    @Override
    public void loadFullScreenVideoAd(AdCode adCode, FullScreenVideoAdLoadListener listener) {
        fail(listener, 40005, "full-screen video is not served");
    }

    @Override
    public void loadNativeExpressAd(AdCode adCode, NativeExpressAdLoadListener listener) {
        load(adCode, "native", listener, ad -> {
            List<com.quamenia.adsdk.zhaixinapi.QuameNiaNativeExpress> ads = new ArrayList<>();
            ads.add(new NativeExpressAdHandle(ad));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(AdCode adCode, FeedAdLoadListener listener) {
        fail(listener, 40005, "self-rendered feed is not served");
    }

    @Override
    public void loadDrawVideoAd(AdCode adCode, DrawAdLoadListener listener) {
        fail(listener, 40005, "draw video is not served");
    }

    @Override
    public void getS2SBidToken(AdCode adCode, AdS2STokenListener listener) {
        MAIN.post(() -> listener.onTokenReceived(Integer.toHexString((adCode == null ? "" : String.valueOf(adCode.getCodeId())).hashCode())));
    }

    @Override
    public void destroy() {
    }

    private void load(final AdCode adCode, final String format, final AdViewErrorListener listener, final Delivery delivery) {
        if (!AdSdk.isInit()) {
            fail(listener, 1001, "sdk not initialised");
            return;
        }
        if (adCode == null || TextUtils.isEmpty(adCode.getCodeId())) {
            fail(listener, 40001, "code id is empty");
            return;
        }
        IO.execute(() -> {
            try {
                String base = System.getProperty(ENGINE_URL_PROPERTY, "https://engine.leyou.example/");
                JSONObject json = get(base + "ly/ad?slot=" + Uri.encode(adCode.getCodeId()) + "&format=" + format);
                if (json.optInt("code", -1) != 0) {
                    fail(listener, json.optInt("code"), json.optString("msg"));
                    return;
                }
                final LoadedAd ad = new LoadedAd(json.optInt("ecpm"), json.optString("title", "LY"), json.optString("clickUrl"));
                MAIN.post(() -> delivery.deliver(ad));
            } catch (Exception e) {
                Log.w("LY", "load " + format, e);
                fail(listener, 40003, "network error");
            }
        });
    }

    private static void fail(final AdViewErrorListener listener, final int code, final String message) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(code, message));
        }
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
