/*
 * Handles an ad click and its tracking. launchAd fills macros in the click URL and copies ad
 * fields into an Intent. It then tries a deep link and, by click type, starts a download service,
 * a WeChat mini program or a landing-page activity. Tracking URLs pass through buildMacros, which
 * turns AdData into a Bundle via toBundle and then into a placeholder-to-value map via
 * buildMacroMap; replaceMacros substitutes the values before report queues a GET on a shared
 * scheduled pool held in AdViewUtils. Most methods catch Throwable and print it rather than
 * propagating, so failures stay silent to callers.
 */
package com.quadalio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quadalio.utils.AdViewUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 广告点击结果
 */
public class AdClickLauncher {

    ////////////////// 点击行为启动 代码块//////////////////////
    // 最近一次读取的屏幕密度
    public static double density;

    //点击广告
    public static boolean launchAd(Context context, AdData adData, String url, AdShowCountDownListener mAdShowCountDownListener, Handler mHandler) {
        // Returns true when the deep link opens, for click type 2, and for click type 128 even if
        // the WeChat SDK is absent or its call fails. The landing-page path and any Throwable
        // return false. Listener and handler may be null, in which case the countdown messages are
        // left alone.
        try {
            // 上报点击宏
            if (TextUtils.isEmpty(url)) {
                // An empty url falls back to the getAdvertiserId value; if that is null as well,
                // containsMacro throws, and this catch leaves url as it was.
                url = adData.getAdvertiserId();
            }
            HashMap<String, String> replaceMap;
            // Only the placeholders checked by containsMacro trigger substitution here, so a URL
            // carrying only, say, __DURATION__ is left unchanged.
            if (containsMacro(url)) {
                // The getErrorCode and getTimeLimit values passed as x and y are the same ones
                // toBundle stores as down_x and down_y.
                replaceMap = buildMacros(context, adData.getErrorCode(), adData.getTimeLimit(), false, false, adData);
                url = replaceMacros(url, replaceMap);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            Intent clickIntent = new Intent();
            clickIntent.putExtra("adview_url", TextUtils.isEmpty(url) ? adData.getAdvertiserId() : url);
            //输入点击属性
            clickIntent.putExtra("altype", adData.getLimit());
            clickIntent.putExtra("package", adData.getStoreUrl());
            clickIntent.putExtra("appname", adData.getDeepLink());
            clickIntent.putExtra("browser_fallback_url", adData.getAdId());
            clickIntent.putExtra("deep_link", adData.getBannerUrl());
            clickIntent.putExtra("gdt_conversion_link", adData.getAdTitle());
            clickIntent.putExtra("downloadstart_report", adData.getSkipTrackers());
            clickIntent.putExtra("downloaded_report", adData.getRewardTrackers());
            clickIntent.putExtra("install_report", adData.getPlayTrackers());

            // The deep link is tried before any click type is looked at. On success the getImages
            // URLs are reported and the method returns; on failure the getVideos URLs are reported
            // and handling falls through to the click type.
            if (!TextUtils.isEmpty(clickIntent.getStringExtra("deep_link"))) {
                if (AdViewUtils.openDeepLink(context, clickIntent.getStringExtra("deep_link"), clickIntent.getStringExtra("adview_url"), adData.getAdFormat())) {
                    reportClickUrls(context, adData.getImages(), adData);
                    return true;
                } else {
                    reportClickUrls(context, adData.getVideos(), adData);
                }
            }

            // The getRetryCount value selects the action: 2 and 128 are handled specially, and any
            // other value opens the landing page.
            int clickType = adData.getRetryCount();
            if (clickType == 2) {
                if (mAdShowCountDownListener != null && mHandler != null) {
                    // Clearing messages 2 and 3 before onAdSpreadPrepareClosed keeps the handler
                    // from acting on them after the click has been handed off; this runs only when
                    // both listener and handler are non-null.
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(3);
                    mAdShowCountDownListener.onAdSpreadPrepareClosed();
                }

                // The service is addressed by explicit class name inside this app's own package,
                // so it must be declared under that name in the manifest.
                clickIntent.setComponent(new ComponentName(context.getPackageName(), "com.quadalio.DownloadService"));
                context.startService(clickIntent);
                return true;
            } else if (clickType == 128) {//请求微信小程序
                try {
                    // The WeChat API is used only when checkClass reports the IWXAPI class;
                    // otherwise nothing is launched, but true is still returned below.
                    if (AdViewUtils.checkClass("com.tencent.mm.opensdk.openapi.IWXAPI")) {
                        if (mAdShowCountDownListener != null && mHandler != null) {
                            mHandler.removeMessages(2);
                            mHandler.removeMessages(3);
                            mAdShowCountDownListener.onAdSpreadPrepareClosed();
                        }
                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                        String weixinAppid = adData.getHeadline();
                        // The same getHeadline value serves as the app id both for creating the
                        // API object and for registering the app.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, weixinAppid);
                        // 将应用的appId注册到微信
                        api.registerApp(weixinAppid);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        //拉起小程序页面的小程序原始ID
                        req.userName = adData.getLandingPage();
                        //拉起小程序页面的可带参路径
                        req.path = adData.getVideoUrl();
                        // 可选打开 开发版，体验版和正式版
                        req.miniprogramType = adData.getVisibility();
                        api.sendReq(req);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return true;
            } else {
                clickIntent.setComponent(new ComponentName(context.getPackageName(), "com.quadalio.AdViewLandingPage"));
                // Starting an activity from a non-Activity context such as an Application or
                // Service requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // After a successful start, control falls through to the final return false.
                context.startActivity(clickIntent);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static void reportClickUrls(Context context, String[] urls, AdData adData) {
        try {
            // A null or empty array reports nothing. The macro map is rebuilt for each URL, so
            // time-based values such as trigger or synthesized click times can differ between URLs
            // of one call. A Throwable on one URL skips the rest.
            if (urls == null || urls.length == 0) {
                return;
            }
            for (String url : urls) {
                HashMap<String, String> replaceMap = buildMacros(context, adData.getErrorCode(), adData.getTimeLimit(), false, false, adData);
                url = replaceMacros(url, replaceMap);
                report(url);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static void report(String u) {
        // Delegates with no reason, so no reason parameter is appended.
        reportWithReason(u, null);
    }


    public static void reportWithReason(String u, String reason) {
        try {
            // A null or empty URL is dropped. A given reason is URL-encoded and appended, so
            // reason "no fill" adds "&reason=no+fill".
            if (TextUtils.isEmpty(u)) {
                return;
            }
            String p = "";
            if (!TextUtils.isEmpty(reason)) {
                p = "&reason=" + URLEncoder.encode(reason);
            }
            ScheduledExecutorService scheduler = AdViewUtils.repScheduler;
            // The shared pool in AdViewUtils.repScheduler is created lazily with four threads and
            // recreated once terminated; the request runs asynchronously, so this returns before
            // the GET completes.
            if (scheduler == null || scheduler.isTerminated()) {
                AdViewUtils.repScheduler = Executors.newScheduledThreadPool(4);
            }

            AdViewUtils.repScheduler.execute(new AdRequestTask("", u + p, "GET"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean containsMacro(String url) {
        // Checks a fixed subset of the placeholders buildMacroMap fills, leaving out the video,
        // price and status ones. A null url throws NullPointerException.
        boolean t = false;
        if (url.contains("{CLICKAREA}") || url.contains("{RELATIVE_COORD}") || url.contains("{ABSOLUTE_COORD}")
                || url.contains("{CLICK_DOWN_TIME}") || url.contains("{CLICK_UP_TIME}") || url.contains("{LATITUDE}")
                || url.contains("{LONGITUDE}") || url.contains("{UUID}") || url.contains("__DOWN_X__")
                || url.contains("__DOWN_Y__") || url.contains("__UP_X__") || url.contains("__UP_Y__")
                || url.contains("__WIDTH__") || url.contains("__HEIGHT__") || url.contains("__REQ_WIDTH__")
                || url.contains("__REQ_HEIGHT__") || url.contains("__RE_DOWN_X__") || url.contains("__RE_DOWN_Y__")
                || url.contains("__RE_UP_X__") || url.contains("__RE_UP_Y__") || url.contains("{CLICK_TRIGGER}")) {
            t = true;
        }
        return t;
    }

    public static HashMap<String, String> buildMacros(Context context, int x, int y, boolean playComplete, boolean reportFail, AdData adData) {
        // x and y feed only the coordinate JSON; everything else comes from the Bundle built out
        // of adData.
        Bundle extras = toBundle(adData, context);
        return buildMacroMap(context, x, y, playComplete, reportFail, extras);
    }

    /**
     * 替换宏参数
     *
     * @param rawUrls       上报Url
     */

    public static String replaceMacros(String rawUrls, HashMap<String, String> replaceKV) {
        // An empty map returns the input unchanged. Otherwise each key is replaced everywhere as
        // plain text, not as a regex, in HashMap iteration order, which is unspecified. Null
        // values are skipped, leaving their placeholder in place. For example,
        // "a?t={CLICK_UP_TIME}" with that key mapped to "1700" gives "a?t=1700".
        if (replaceKV.size() == 0) {
            return rawUrls;
        }
        Set<String> keys = replaceKV.keySet();
        Iterator<String> iters = keys.iterator();
        String result = rawUrls;
        try {
            while (iters.hasNext()) {
                String key = iters.next();
                String val = replaceKV.get(key);

                if (val != null) {
                    result = result.replace(key, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static HashMap<String, String> buildMacroMap(Context context, int x, int y, boolean playComplete, boolean reportFail, Bundle extras) {
        // All entries are added inside one try; if anything throws, the entries added so far are
        // returned and later ones are missing.
        HashMap<String, String> replaceKV = new HashMap<String, String>();
        try {
            // Without a context, latitude and longitude stay empty strings.
            String[] loc = new String[]{"", ""};
            if (context != null) {
                loc = AdViewUtils.getLocation(context);
            }
            boolean isLandscape = false;
            try {
                // Only an Activity context can count as landscape, and only when its requested
                // orientation is landscape or sensor landscape; this sets __SCENE__ to 4,
                // otherwise 2.
                if (context instanceof Activity
                        && (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
                    isLandscape = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            String uid = "";
            try {
                // With a null context the UUID comes from AdViewUtils.context; otherwise it is
                // read from the application context here and overwritten further down from the
                // context itself.
                Context ctx = (context == null) ? AdViewUtils.context : context.getApplicationContext();
                uid = AdViewUtils.getUUID(ctx);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Both coordinate objects use the same x and y. The absolute one keeps them as given;
            // the relative one scales them to thousandths of desireWidth and desireHeight. If
            // either size is 0, both objects are empty and the __RE_ values become empty strings.
            JSONObject absJson = buildCoordinateJson(x, y, extras.getInt("desireWidth"),
                    extras.getInt("desireHeight"), false);//绝对坐标
            // When the key is absent the object is empty, and each Tencent placeholder below falls
            // back to -999.
            JSONObject gdtJsonObj = new JSONObject(extras.getString("gdtClickJson", "{}"));
            JSONObject relJson = buildCoordinateJson(x, y, extras.getInt("desireWidth"),
                    extras.getInt("desireHeight"), true);

            // 必须宏
            replaceKV.put("{UUID}", uid);
            replaceKV.put("{CLICKAREA}", "0");
            replaceKV.put("{RELATIVE_COORD}", relJson.toString());
            replaceKV.put("{ABSOLUTE_COORD}", absJson.toString());
            long clickDownTime = extras.getLong("down_time");
            long clickUpTime = extras.getLong("up_time");
            // -999 in either time marks a missing value: up time becomes now and down time a
            // random 0 to 199 ms earlier. A missing key reads as 0 and is kept as 0.
            if (clickDownTime == -999 || clickUpTime == -999) {
                clickUpTime = System.currentTimeMillis();
                clickDownTime = clickUpTime - (int) (Math.random() * 200);
            }
            replaceKV.put("{CLICK_DOWN_TIME}", "" + clickDownTime);
            replaceKV.put("{CLICK_UP_TIME}", "" + clickUpTime);
            // trigger is null if toBundle stopped early, and replaceMacros then skips this entry.
            replaceKV.put("{CLICK_TRIGGER}", extras.getString("trigger"));

            replaceKV.put("__RE_DOWN_X__", relJson.optString("down_x") + "");
            replaceKV.put("__RE_DOWN_Y__", relJson.optString("down_y") + "");
            replaceKV.put("__RE_UP_X__", relJson.optString("up_x") + "");
            replaceKV.put("__RE_UP_Y__", relJson.optString("up_y") + "");
            // loc[0] is used as latitude and loc[1] as longitude.
            replaceKV.put("{LONGITUDE}", loc[1]);
            replaceKV.put("{LATITUDE}", loc[0]);
            if (context != null) {
                replaceKV.put("{UUID}", AdViewUtils.getUUID(context));
            }

            // 腾讯点击宏
            replaceKV.put("__DOWN_X__", gdtJsonObj.has("down_x") ? gdtJsonObj.getString("down_x") : -999 + "");
            replaceKV.put("__DOWN_Y__", gdtJsonObj.has("down_y") ? gdtJsonObj.getString("down_y") : -999 + "");
            replaceKV.put("__UP_X__", gdtJsonObj.has("up_x") ? gdtJsonObj.getString("up_x") : -999 + "");
            replaceKV.put("__UP_Y__", gdtJsonObj.has("up_y") ? gdtJsonObj.getString("up_y") : -999 + "");
            replaceKV.put("__REQ_WIDTH__", gdtJsonObj.has("req_width") ? gdtJsonObj.getString("req_width") : -999 + "");
            replaceKV.put("__REQ_HEIGHT__", gdtJsonObj.has("req_height") ? gdtJsonObj.getString("req_height") : -999 + "");
            replaceKV.put("__WIDTH__", gdtJsonObj.has("width") ? gdtJsonObj.getString("width") : -999 + "");
            replaceKV.put("__HEIGHT__", gdtJsonObj.has("height") ? gdtJsonObj.getString("height") : -999 + "");
            // duration is 0 when toBundle had no tracking info.
            replaceKV.put("__DURATION__", "" + extras.getInt("duration"));
            replaceKV.put("__BEGINTIME__", "" + extras.getInt("lastPauseVideoTime"));
            replaceKV.put("__ENDTIME__", "" + extras.getInt("currentVideoPlayTime"));
            // toBundle always stores lastPauseVideoTime as 0, so through buildMacros both
            // __FIRST_FRAME__ and __TYPE__ are always 1.
            replaceKV.put("__FIRST_FRAME__", "" + ((extras.getInt("lastPauseVideoTime") == 0) ? "1" : "0"));
            replaceKV.put("__LAST_FRAME__", "" + (playComplete ? "1" : "0"));
            replaceKV.put("__SCENE__", "" + (isLandscape ? "4" : "2"));
            replaceKV.put("__TYPE__", "" + ((extras.getInt("lastPauseVideoTime") == 0) ? "1" : "2"));
            replaceKV.put("__BEHAVIOR__", "" + 1);
            replaceKV.put("__STATUS__", "" + (reportFail ? "2" : "1"));
            // Prices default to 0. The two text entries default to their own placeholder, which
            // replaceMacros swaps for itself, so it stays in the URL.
            replaceKV.put("__SECOND_PRICE__", "" + extras.getLong("secondPrice", 0));
            replaceKV.put("__WIN_PRICE__", "" + extras.getLong("lossPrice", 0));
            replaceKV.put("__LOSS_REASON__", extras.getString("lossReason", "__LOSS_REASON__"));
            replaceKV.put("__WIN_PLATFORM__", extras.getString("winPlatform", "__WIN_PLATFORM__"));


        } catch (Throwable t) {
            t.printStackTrace();
        }

        return replaceKV;
    }

    /**
     * 得到点击参数
     */
    public static Bundle toBundle(AdData adData, Context context) {
        // A Throwable, for example from buildGdtClickJson on a null context, stops filling; keys
        // not yet set read later as 0 or null.
        Bundle b = new Bundle();
        try {
            // desireWidth and ad_width both come from getLoadTimeout, and desireHeight and
            // ad_height from getSequence.
            b.putInt("desireWidth", adData.getLoadTimeout());
            b.putInt("desireHeight", adData.getSequence());
            if (adData.getTrackingInfo() != null) {
                b.putInt("duration", adData.getTrackingInfo().getDuration());
            }
            b.putInt("lastPauseVideoTime", 0);
            b.putInt("currentVideoPlayTime", 0);
            //点击位置
            b.putInt("down_x", adData.getErrorCode());
            b.putInt("down_y", adData.getTimeLimit());
            b.putInt("up_x", adData.getMaxRetries());
            b.putInt("up_y", adData.getMaxCount());
            b.putInt("req_width", adData.getMaxSize());
            b.putInt("req_height", adData.getThreshold());
            b.putInt("ad_width", adData.getLoadTimeout());
            b.putInt("ad_height", adData.getSequence());

            b.putString("gdtClickJson", buildGdtClickJson(adData, context));

            b.putLong("down_time", adData.getStartTime()); //滑屏开始时间
            b.putLong("up_time", adData.getViewTime());//滑屏结束时间
            // trigger is 1 when getDuration is positive and getViewTime is either negative or more
            // than 1000 ms old, else 0. For example, duration 5 with a view time 400 ms ago gives
            // 0.
            b.putString("trigger", adData.getDuration() > 0//判断是主动触发还是被动触发
                    && (adData.getViewTime() < 0 || (System.currentTimeMillis() - adData.getViewTime() > 1000)) ? "1" : "0");//1，主动点击 0，被动点击

            b.putLong("secondPrice", adData.getCloseTime());//入围价格
            b.putLong("lossPrice", adData.getLastClickTime());//胜场价格
            b.putString("lossReason", adData.getRawData());//入围失败原因
            b.putString("winPlatform", adData.getPreviewUrl());//胜场ssp
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return b;
    }

    public static JSONObject buildCoordinateJson(int x, int y, int w, int h, boolean resize) {
        JSONObject result = new JSONObject();
        // A zero width or height returns an empty object, which also avoids dividing by zero. Down
        // and up get the same values. With resize, x 540 in width 1080 gives 540*1000/1080 = 500,
        // and any x above the width gives -999.
        if (w == 0 || h == 0) {
            return result;
        }

        try {
            result.put("down_x", "" + ((x > w) ? -999 : (resize ? (x * 1000 / w) : x)));
            result.put("down_y", "" + ((y > h) ? -999 : (resize ? (y * 1000 / h) : y)));
            result.put("up_x", "" + ((x > w) ? -999 : (resize ? (x * 1000 / w) : x)));
            result.put("up_y", "" + ((y > h) ? -999 : (resize ? (y * 1000 / h) : y)));

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;

    }

    public static String buildGdtClickJson(AdData adData, Context context) {
        JSONObject dJson = new JSONObject();

        // 设备密度
        density = context.getApplicationContext().getResources().getDisplayMetrics().density;

        float d = (float) (1.0 / density);
        try {
            // 安卓坐标转换
            dJson.put("down_x", "" + (int) (adData.getErrorCode() * d > 0 ? adData.getErrorCode() * d : -999));
            dJson.put("down_y", "" + (int) (adData.getTimeLimit() * d > 0 ? adData.getTimeLimit() * d : -999));
            dJson.put("up_x", "" + (int) (adData.getMaxRetries() * d > 0 ? adData.getMaxRetries() * d : -999));
            dJson.put("up_y", "" + (int) (adData.getMaxCount() * d > 0 ? adData.getMaxCount() * d : -999));
            // A getLoadTimeout of -1 falls back to getMaxSize, and a getSequence of -1 to
            // getThreshold; for example, -1 with getMaxSize 1080 at density 2.0 gives 540. width
            // always equals req_width, and height always equals req_height.
            dJson.put("width", "" + (int) (((adData.getLoadTimeout() == -1) ? adData.getMaxSize() : adData.getLoadTimeout()) * d));
            dJson.put("height", "" + (int) (((adData.getSequence() == -1) ? adData.getThreshold() : adData.getSequence()) * d));
            dJson.put("req_width", "" + (int) (((adData.getLoadTimeout() == -1) ? adData.getMaxSize() : adData.getLoadTimeout()) * d));
            dJson.put("req_height", "" + (int) (((adData.getSequence() == -1) ? adData.getThreshold() : adData.getSequence()) * d));
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }

        return dJson.toString();
    }

}
