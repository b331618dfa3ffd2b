package com.quadalio;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.OuterValueTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The KY video engine's protocol: the request body, the answer ({"res":1,"data":[ads]}, each ad
 * with its VAST document or url in "adCta" and its bid in "price"), and the view that plays an ad.
 */
public final class AdResponseHelper {
    /** Slot type of VAST video ads (see BaseAdView2.resolveAdClass). */
    public static final int SLOT_VAST = 5;

    /** A parsed answer. */
    public static final class Response {
        private final int res;
        private final JSONArray data;

        Response(int res, JSONArray data) {
            this.res = res;
            this.data = data;
        }

        public int getRes() {
            return res;
        }

        public JSONArray getData() {
            return data;
        }
    }

    private static Context appContext;

    private AdResponseHelper() {
    }

    public static synchronized void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            AdViewUtils.setContext(appContext);
        }
    }

    /** Makes sure the SDK's context is set before a request. */
    public static void prepare(Context context) {
        if (appContext == null) {
            init(context);
        }
    }

    /** The index of the ad after the one that failed, or -1 when none is left. */
    public static int nextAdIndex(AdData adData, AdInfo failed) {
        if (adData == null || adData.getAds() == null) {
            return -1;
        }
        ArrayList<AdInfo> ads = adData.getAds();
        int next = failed == null ? 0 : ads.indexOf(failed) + 1;
        return next > 0 && next < ads.size() ? next : -1;
    }

    /** The view that plays a VAST video ad, prepared with the bundle; null when it cannot be made. */
    public static BaseAdView2 createAdView(Context context, boolean loadFromRemote, int index, AdInfo ad,
                                           VideoAdListener2 listener, Bundle bundle) {
        BaseAdView2 view = BaseAdView2.createAdView(context, SLOT_VAST, null, 0);
        if (view == null) {
            return null;
        }
        bundle.putSerializable("interface", listener);
        bundle.putBoolean("loadFromRemote", loadFromRemote);
        bundle.putInt("index", index);
        view.adInfo = ad;
        view.setAdListener(listener);
        view.prepareAd(context, bundle);
        return view;
    }

    /** The request of a video ad: VideoAdController hands the app id first, then the slot id. */
    public static AdRequestParams createRequestParams(Context context, String appId, String slotId, int errorCode, int type) {
        AdRequestParams params = new AdRequestParams();
        params.setAppId(appId);
        params.setToken(slotId);
        params.setErrorCode(errorCode);
        params.setPackageName(context.getPackageName());
        params.setModel(Build.MODEL);
        params.setBrand(Build.BRAND);
        params.setOsVersion(Build.VERSION.RELEASE);
        params.setUserAgent(AdViewUtils.getUserAgent(context));
        params.setDeviceId(AdViewUtils.getUUID(context));
        params.setSdkVersion(String.valueOf(AdViewUtils.VERSION_2));
        params.setExtra(OuterValueTable.adxId);
        params.setPriority(type);
        return params;
    }

    public static String buildRequestBody(AdRequestParams params) {
        JSONObject body = new JSONObject();
        try {
            body.put("appid", params.appId);
            body.put("posid", params.token);
            body.put("adtype", params.adType);
            body.put("status", params.status);
            body.put("bidtoken", params.bidToken);
            body.put("pkg", params.packageName);
            body.put("model", params.model);
            body.put("os", params.osVersion);
            body.put("ua", params.userAgent);
            body.put("uuid", params.deviceId);
            body.put("sv", params.sdkVersion);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    public static Response parseResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new Response(json.optInt("res"), json.optJSONArray("data"));
    }

    /** The ads of the answer's data, each with its one AdInfo. */
    public static List<AdData> parseAdList(JSONArray data, int adType) {
        List<AdData> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            AdData ad = new AdData();
            ad.adId = item.optString("adId");
            ad.setTitle(item.optString("title"));
            ad.setAdCta(item.optString("adCta", null));
            ad.setClickUrl(item.optString("clickUrl", null));
            ad.price = item.optLong("price");
            ad.setCount(item.optInt("count", adType));
            ad.setMaxDuration(item.optInt("duration", 30));
            ad.trackUrl = item.optString("trackUrl", null);
            ad.loadTimeout = -1;
            ad.timeLimit = 0;
            ad.maxRetries = 0;
            ad.maxCount = 0;
            ad.threshold = 0;
            ad.sequence = -1;
            AdInfo info = new AdInfo();
            info.setDownloadUrl(item.optString("downloadUrl", null));
            info.reportUrl = item.optString("reportUrl", null);
            ArrayList<AdInfo> infos = new ArrayList<>();
            infos.add(info);
            ad.setAds(infos);
            ad.ad = info;
            list.add(ad);
        }
        return list;
    }

    /** The answer's error as an ad bean (a new one when none is given). */
    public static AdData parseErrorResponse(String response, AdData adData) {
        AdData target = adData == null ? new AdData() : adData;
        try {
            JSONObject json = new JSONObject(response);
            target.setErrorMessage(json.optString("msg", "NO_FILL"));
        } catch (Exception e) {
            target.setErrorMessage(response);
        }
        return target;
    }
}
