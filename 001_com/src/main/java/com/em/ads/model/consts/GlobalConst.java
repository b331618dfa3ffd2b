/*
 * Process-wide mutable static state shared by the ads code: the application, config, ids, switches
 * and lookup maps. Strings start empty rather than null, while the object and map fields stay null
 * until assigned.
 */
package com.em.ads.model.consts;

import android.app.Application;

import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.model.vo.MagnitudeRateVo;
import com.em.ads.model.vo.OvertimeVo;

import java.util.Map;

public final class GlobalConst {
    public volatile static Application app;
    public volatile static AdsConfigVo adsConfigVo;
    public volatile static String appid = "";
    public volatile static String wxAppId = "";
    public volatile static boolean personalSwitch;
    public volatile static String uniqueId = "";
    public volatile static String oaid = "";
    /**
     * Volatile publishes only the map reference; changes made inside a map are not made visible by
     * it.
     */
    public volatile static Map<String, MagnitudeRateVo> magnitudeRateMap;
    public volatile static Map<Integer, OvertimeVo> overtimeMap;
    public volatile static boolean isClose;
}
