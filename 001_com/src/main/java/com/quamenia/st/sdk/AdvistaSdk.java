package com.quamenia.st.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quamenia.st.entity.BidRequestEntity;
import com.quamenia.st.entity.ErrorMsg;
import com.quamenia.st.log.LogUtils;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.mob.ad.listener.RewardAdListener;
import com.quamenia.st.tasksmanager.TasksManager;
import com.quamenia.st.util.ActivityResolver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Entry of the ST (Advista) SDK: init once, then load splash, interstitial, native and reward ads
 * from the ad engine (its base URL is the setting {@value #ENGINE_URL_PROPERTY}).
 */
public final class AdvistaSdk {
    public static final String ENGINE_URL_PROPERTY = "advista.engine.url";

    private static final AdvistaSdk INSTANCE = new AdvistaSdk();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile Context context;
    public String appId;
    public AdConfig adConfig;

    private AdvistaSdk() {
    }

    public static AdvistaSdk getInstance() {
        return INSTANCE;
    }

    public void init(String appId, Application application, AdConfig config, InitListener listener) {
        if (TextUtils.isEmpty(appId) || application == null) {
            if (listener != null) {
                listener.onInitFailed(40001, "appId or application is empty");
            }
            return;
        }
        this.appId = appId;
        this.context = application;
        this.adConfig = config;
        ActivityResolver.ensureRegistered(application);
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void loadSplashAd(Activity activity, AdLoadParams params, AdListener listener) {
        load(activity, params, BidRequestEntity.SpaceScene.splash, listener);
    }

    public void loadInterstitialAd(Activity activity, AdLoadParams params, AdListener listener) {
        load(activity, params, BidRequestEntity.SpaceScene.interstitial, listener);
    }

    public void loadNativeAd(Context context, AdLoadParams params, AdListener listener) {
        load(context, params, BidRequestEntity.SpaceScene.feeds, listener);
    }

    public void loadRewardVideoAd(Context context, AdLoadParams params, RewardAdListener listener) {
        load(context, params, BidRequestEntity.SpaceScene.reward, listener);
    }

    private void load(final Context host, final AdLoadParams params, final BidRequestEntity.SpaceScene scene, final AdListener listener) {
        if (this.context == null) {
            fail(listener, 40003, "sdk not initialised");
            return;
        }
        if (params == null || TextUtils.isEmpty(params.sposId)) {
            fail(listener, 40001, ErrorMsg.messageMap.get(40001));
            return;
        }
        TasksManager.getInstance().execute(() -> {
            try {
                JSONObject ad = fetch(params.sposId, scene.name());
                if (ad.optInt("code", -1) != 0) {
                    fail(listener, 40002, ad.optString("msg", ErrorMsg.messageMap.get(40002)));
                    return;
                }
                final TemplateAd.AdDataProxy data = new TemplateAd.AdDataProxy(ad.optInt("ecpm"), ad.optString("clickUrl"));
                final String title = ad.optString("title", "ST");
                mainHandler.post(() -> {
                    TemplateAd templateAd = new TemplateAd(scene, UUID.randomUUID().toString(), data, host, title, listener);
                    if (listener != null) {
                        listener.onAdLoaded(templateAd);
                        listener.onResourceReady();
                    }
                });
            } catch (Exception e) {
                LogUtils.error("AdvistaSdk", e);
                fail(listener, 40003, ErrorMsg.messageMap.get(40003));
            }
        });
    }

    private static JSONObject fetch(String slot, String format) throws Exception {
        String base = System.getProperty(ENGINE_URL_PROPERTY, "https://engine.advista.example/");
        String url = base + "st/ad?slot=" + Uri.encode(slot) + "&format=" + format;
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
                return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            }
        } finally {
            connection.disconnect();
        }
    }

    private void fail(final AdListener listener, final int code, final String msg) {
        if (listener != null) {
            mainHandler.post(() -> listener.onLoadError(code, msg));
        }
    }
}
