package com.quadalio;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadalio.utils.AdViewUtils;

import org.json.JSONObject;

/**
 * Asks the KY engine (base URL: the setting AdViewUtils.ENGINE_URL_PROPERTY) for one banner,
 * splash, interstitial or native ad and answers on the main thread with its bean, or an error.
 */
final class KyAdFetch {
    interface Callback {
        void onAd(AdData ad);

        void onError(String error);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private KyAdFetch() {
    }

    static void fetch(final String appId, final String posId, final String format, final Callback callback) {
        if (TextUtils.isEmpty(posId)) {
            MAIN.post(() -> callback.onError("empty slot id"));
            return;
        }
        new Thread(() -> {
            String base = System.getProperty(AdViewUtils.ENGINE_URL_PROPERTY, "https://engine.kuaiyou.example/");
            String body = AdViewUtils.getResponse(base + "ky/ad?app=" + Uri.encode(String.valueOf(appId)) + "&slot=" + Uri.encode(posId) + "&format=" + format, null, false, 10000);
            try {
                JSONObject json = new JSONObject(body);
                if (json.optInt("code", -1) != 0) {
                    String msg = json.optString("msg", "no ad");
                    MAIN.post(() -> callback.onError(msg));
                    return;
                }
                final AdData ad = new AdData();
                ad.adId = posId;
                ad.setTitle(json.optString("title", "KY"));
                ad.setClickUrl(json.optString("clickUrl", null));
                ad.price = json.optLong("ecpm");
                ad.setRetryCount(json.optInt("clickType", 1));
                ad.loadTimeout = -1;
                ad.timeLimit = 0;
                ad.maxRetries = 0;
                ad.maxCount = 0;
                ad.threshold = 0;
                ad.sequence = -1;
                AdInfo info = new AdInfo();
                info.setDownloadUrl(json.optString("downloadUrl", null));
                ad.ad = info;
                MAIN.post(() -> callback.onAd(ad));
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(body == null ? "network error" : "bad answer"));
            }
        }, "ky-ad").start();
    }

    /** A click: reports and opens the ad's page or download. */
    static void click(android.content.Context context, AdData ad) {
        if (ad.clickTrackers != null) {
            for (String url : ad.clickTrackers) {
                AdClickLauncher.report(url);
            }
        }
        AdClickLauncher.launchAd(context, ad, ad.getClickUrl(), null, null);
    }
}
