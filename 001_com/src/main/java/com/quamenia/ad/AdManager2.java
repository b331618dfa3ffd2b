package com.quamenia.ad;

import android.app.Application;
import android.content.Context;

import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.advert.Platform;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The aggregator's process-wide state: its settings once initialised, the request queue, the
 * adapters loaded per appId_adId, and which platform SDKs have been initialised.
 */
public final class AdManager2 {
    /** Base URL of the ad engine; a setting, pointed at the stand-in server in runs and tests. */
    public static final String ENGINE_URL_PROPERTY = "quamenia.engine.url";
    /** Base URL of the tracker. */
    public static final String TRACKER_URL_PROPERTY = "quamenia.tracker.url";

    private static volatile AdManager2 instance;

    /** Set by {@link #init}; null means the SDK is not initialised. */
    public volatile AdConfig2 config;
    public Context application;
    public String appId;
    public final RequestQueue requestQueue = new RequestQueue();
    public final Map<String, AdvertAdapter> adapterCache = new HashMap<>();
    private final Set<Platform> initializedPlatforms = EnumSet.noneOf(Platform.class);

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    public static String engineUrl() {
        return System.getProperty(ENGINE_URL_PROPERTY, "https://engine.ads.example/");
    }

    public static String trackerUrl() {
        return System.getProperty(TRACKER_URL_PROPERTY, "https://tracker.adserver.example/");
    }

    /** 初始化聚合SDK */
    public synchronized void init(Application app, String appId) {
        this.application = app;
        this.appId = appId;
        this.config = new AdConfig2(new AdConfig2.Builder(app));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends AdvertAdapter> T getAdapter(String key) {
        return (T) adapterCache.get(key);
    }

    /**
     * Whether the platform's SDK was initialised; the first ask for a platform answers false and
     * counts it as initialised from then on, so its SDK init runs once.
     */
    public synchronized boolean isPlatformInitialized(Platform platform) {
        return !initializedPlatforms.add(platform);
    }

    /** 上报广告事件 */
    public static void reportEvent(String posId, String parentRequestId, String requestId,
                                   TrackerRequest.TrackerEvent event, long parentTime, int isJh,
                                   float ecpm, AdInfo adInfo) {
        String requestBy = adInfo != null ? adInfo.description : null;
        String deliverId = adInfo != null ? adInfo.imageUrl : null;
        getInstance().requestQueue.add(new TrackerRequest(posId, parentRequestId, requestBy, deliverId,
                requestId, event, parentTime, isJh, ecpm, null, null));
    }
}
