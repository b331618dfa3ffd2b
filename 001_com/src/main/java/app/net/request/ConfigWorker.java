package app.net.request;

import android.text.TextUtils;

import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.model.vo.MagnitudeRateVo;
import com.em.ads.model.vo.OvertimeVo;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.PreferencesUtil;
import com.google.gson.Gson;

import app.net.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the mediation strategy (GET {server}/em/config?appId=) and applies it: the config, the
 * per-slot timeouts, the per-channel traffic rates and the switch that turns every ad off
 * ("disable": 1). The raw JSON is kept in the SDK's preferences under the em app id, which
 * EmAds falls back to when the server cannot be reached. As a Runnable it refreshes the config.
 */
public class ConfigWorker implements Runnable {
    private static final String TAG = "ConfigWorker";

    @Override
    public void run() {
        final String emAppId = GlobalConst.appid;
        if (TextUtils.isEmpty(emAppId)) return;
        requestConfig(emAppId, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                parseConfig(responseBody);
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.warn(TAG, "#run：refresh config failed, " + e.getMessage());
            }
        });
    }

    public static void requestConfig(String emAppId, HttpCallback callback) {
        String url = RequestUtil.server() + "/em/config?appId=" + android.net.Uri.encode(emAppId);
        RequestUtil.get(url, callback);
    }

    /** Applies a strategy JSON; false, leaving the current one, when it cannot be read. */
    public static boolean parseConfig(String json) {
        if (TextUtils.isEmpty(json)) return false;
        AdsConfigVo vo;
        try {
            vo = new Gson().fromJson(json, AdsConfigVo.class);
        } catch (Exception e) {
            Logger2.error(TAG, "#parseConfig：bad config", e);
            return false;
        }
        if (vo == null || vo.getSlots() == null) {
            Logger2.warn(TAG, "#parseConfig：config without slots");
            return false;
        }
        Map<Integer, OvertimeVo> overtimeMap = new HashMap<>();
        if (vo.getOvertimes() != null) {
            for (OvertimeVo o : vo.getOvertimes()) {
                if (o != null && o.getSlotId() != null) overtimeMap.put(o.getSlotId(), o);
            }
        }
        Map<String, MagnitudeRateVo> magnitudeRateMap = new HashMap<>();
        if (vo.getMagnitudeRates() != null) {
            for (MagnitudeRateVo m : vo.getMagnitudeRates()) {
                if (m != null) magnitudeRateMap.put(buildMagnitudeKey(m.getChannel(), m.getSlotId()), m);
            }
        }
        GlobalConst.overtimeMap = overtimeMap;
        GlobalConst.magnitudeRateMap = magnitudeRateMap;
        GlobalConst.isClose = vo.getDisable() != null && vo.getDisable() == 1;
        GlobalConst.adsConfigVo = vo;
        if (!TextUtils.isEmpty(GlobalConst.appid)) {
            PreferencesUtil.get().putObject(GlobalConst.appid, json);
        }
        return true;
    }

    /** "channel_slotId", or "channel_" for a rate that covers every slot of the channel. */
    public static String buildMagnitudeKey(Integer channel, Integer slotId) {
        return channel + "_" + (slotId == null ? "" : slotId);
    }
}
