package com.sybelio.monitor.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.em.ads.core.EmAds;
import com.em.ads.model.bean.EmConfig;
import com.em.ads.model.bean.StrategyModel;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.RuleTypeEnum;

import app.net.request.ConfigWorker;

/**
 * The app's ad places and their switch. Ads are on for a signed-in account while the mediation
 * config is loaded and does not turn ads off ("disable": 1); each place shows only when the
 * config has a slot for its ad type.
 */
public class AdvertisementController {
    private static final String TAG = "AdvertisementController";
    /** The app's id at the mediation server: a setting (system property), as the code names none. */
    public static final String EM_APP_ID_PROPERTY = "em.ads.appId";
    private static final String DEFAULT_EM_APP_ID = "monitor-android";

    /** The app's ad places. */
    public enum ShowAdType {
        SPLASH(AdType.SPLASH),
        Interstitial(AdType.INTR);

        private final AdType adType;

        ShowAdType(AdType adType) {
            this.adType = adType;
        }
    }

    /**
     * Starts the mediation once per process, after the user has agreed to the privacy policy: its
     * config (and with it the ad switch and the slots) comes from the mediation server or its cache.
     */
    public static void startAds(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (GlobalConst.app == app) {
            return;
        }
        EmAds.init(new EmConfig.Builder(app, System.getProperty(EM_APP_ID_PROPERTY, DEFAULT_EM_APP_ID)).build(), null);
    }

    /**
     * The ad switch for an account: 1 when ads (and the points mall they pay into) are on, 0 when
     * off.
     */
    public static int isShowAdHub(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return 0;
        }
        return GlobalConst.adsConfigVo != null && !GlobalConst.isClose ? 1 : 0;
    }

    /** Whether the ad of a place may be shown, given the account's switch from isShowAdHub. */
    public static boolean getADIsShowByType(ShowAdType type, int adHub) {
        if (type == null || adHub <= 0) {
            return false;
        }
        return hasSlot(RuleTypeEnum.bidding, type.adType) || hasSlot(RuleTypeEnum.waterfall, type.adType);
    }

    private static boolean hasSlot(RuleTypeEnum ruleType, AdType adType) {
        StrategyModel model = StrategyModel.getSupplierConfig(ruleType.name(), adType, null);
        return model.supplierMap != null && !model.supplierMap.isEmpty();
    }

    /** Leaving the points mall: the ad switch and slots are fetched again for the next visit. */
    public static void gotoAdHub(Context context, String account) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(GlobalConst.appid)) {
            return;
        }
        new ConfigWorker().run();
    }

    /**
     * Logs an ad event of a place. type: 1 splash, 2 interstitial, 4 reward video; event: 0 load,
     * 1 exposure, 2 click, 3 reward.
     */
    public static void adsReport(int type, int event) {
        Log.i(TAG, "ad event: place=" + type + ", event=" + event);
    }
}
