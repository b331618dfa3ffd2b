package com.quamenia.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.core.ThreadHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one ad of the AG engine (base URL: the setting {@value #ENGINE_URL_PROPERTY}) and
 * answers on the main thread with the ad's bid, title and page, or with an error.
 */
final class AdLoadTask {
    static final String ENGINE_URL_PROPERTY = "adgain.engine.url";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A loaded ad. */
    static final class Ad {
        final int price;
        final String title;
        final String clickUrl;

        Ad(int price, String title, String clickUrl) {
            this.price = price;
            this.title = title;
            this.clickUrl = clickUrl;
        }
    }

    interface Callback {
        void onLoaded(Ad ad);

        void onError(AdError error);
    }

    private AdLoadTask() {
    }

    static void load(final AdRequest request, final String format, final Callback callback) {
        if (!AdGainSdk.getInstance().isInit()) {
            MAIN.post(() -> callback.onError(AdError.ERROR_AD_INIT_FAIL));
            return;
        }
        if (request == null || TextUtils.isEmpty(request.codeId)) {
            MAIN.post(() -> callback.onError(AdError.ERROR_EMPTY_CODE_ID));
            return;
        }
        ThreadHelper.Pool.getInstance().execute(() -> {
            try {
                String base = System.getProperty(ENGINE_URL_PROPERTY, "https://engine.adgain.example/");
                JSONObject json = get(base + "ag/ad?slot=" + Uri.encode(request.codeId) + "&format=" + format);
                if (json.optInt("code", -1) != 0) {
                    MAIN.post(() -> callback.onError(new AdError(json.optInt("code"), json.optString("msg"))));
                    return;
                }
                Ad ad = new Ad(json.optInt("ecpm"), json.optString("title", "AG"), json.optString("clickUrl"));
                MAIN.post(() -> callback.onLoaded(ad));
            } catch (Exception e) {
                Log.w("AdGainSDK", "load " + format, e);
                MAIN.post(() -> callback.onError(AdError.ERROR_NETWORK));
            }
        });
    }

    static void openPage(Context context, Ad ad) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("AdGainSDK", "open " + ad.clickUrl, e);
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
