/*
 * Starts the qq.e ad SDK for the ylh adapters and builds the bid result maps they send back. The
 * adapter overload checks the app id. If the SDK already started with that id and the adapter's
 * canOptInit allows it, it skips the restart; otherwise it picks a context and calls the context
 * overload. The context overload initialises and starts the SDK asynchronously and registers the
 * WeChat open SDK once per wx app id. Static lastAppId and hasInit change only in the start
 * callbacks, so until a start succeeds, every call starts the SDK again.
 */
package com.em.ads.supplier.ylh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class YlhUtil {
    public static final String TAG = "YlhUtil ";

    /**
     * App id of the last successful start; with hasInit it lets later calls using the same id skip
     * the restart.
     */
    private static volatile String lastAppId;
    /**
     * True only after onStartSuccess and false after onStartFailed; volatile so the values written
     * in the start callbacks are seen by callers on other threads.
     */
    private static volatile boolean hasInit;
    private static String wxRegAppId;

    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener onInit){
        String channelAppId = adapter.getAppID();
        // An empty id fails at once; the NullPointerException is handed to onInit, not thrown.
        if (TextUtils.isEmpty(channelAppId)) {
            Logger2.error(TAG,"ylh#initSdk："+"channelAppId is Empty");
            if (onInit != null) {
                onInit.onFailed(new NullPointerException("channelAppId is Empty"));
            }
            return;
        }
        // When canOptInit is false, the call falls through to the context overload, which still
        // applies its own same-id check.
        if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId)) {
            // personalSwitch true maps to state 0, false to 1; this is reapplied on every path
            // that does not fail on the id or context.
            int personalState = GlobalConst.personalSwitch ? 0 : 1;
            GlobalSetting.setPersonalizedState(personalState);
            if (onInit != null) {
                onInit.onSuccess();
            }
        } else {
            // Prefers the activity's application context and falls back to GlobalConst.app when
            // the adapter has no activity.
            Context context = adapter.getActivity() !=null ? adapter.getActivity().getApplicationContext() : GlobalConst.app;
            initSdk(context,channelAppId,onInit);
        }
    }

    public static void initSdk(Context context, String channelAppId, OnSdkInitListener onInit) {
        // A null context or empty id reports failure through onInit without touching the SDK.
        if (context == null || TextUtils.isEmpty(channelAppId)) {
            if (onInit != null) {
                onInit.onFailed(new NullPointerException("context/appId null"));
            }
        } else if (hasInit && TextUtils.equals(lastAppId, channelAppId)) {
            int personalState = GlobalConst.personalSwitch ? 0 : 1;
            GlobalSetting.setPersonalizedState(personalState);
            if (onInit != null) {
                onInit.onSuccess();
            }
        } else {
            // Captured for the elapsed-time log in the success callback.
            final long startTime = System.currentTimeMillis();
            Logger2.debug(TAG, "ylh#initSdk："+"init ylh_sdk start."
                    + "channelAppId=" + channelAppId
                    + ",v=" + SDKStatus.getSDKVersion());
            //初始化广点通sdk
            GDTAdSdk.initWithoutStart(context.getApplicationContext(), channelAppId);
            // Applied on this full-start branch just as on both fast paths.
            int personalState = GlobalConst.personalSwitch ? 0 : 1;
            GlobalSetting.setPersonalizedState(personalState);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    Logger2.debug(TAG, "ylh#initSdk："+"init ylh_sdk success."
                            + "take " + (System.currentTimeMillis() - startTime) + " ms");
                    // Recorded only here, so a call made while a start is still pending also
                    // starts the SDK again.
                    lastAppId = channelAppId;
                    hasInit = true;
                    if (onInit != null) {
                        onInit.onSuccess();
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    Logger2.info(TAG, "ylh#initSdk："+"init ylh-sdk failed ", e);
                    // Cleared so that the next call does a full start, even for an id that had
                    // started before.
                    hasInit = false;
                    if (onInit != null) {
                        onInit.onFailed(e);
                    }
                }
            });
            //注册分享sdk
            final String wxAppId = GlobalConst.wxAppId;
            // This runs once per wx app id, whatever the start result.
            if (!TextUtils.isEmpty(wxAppId) && !TextUtils.equals(wxRegAppId, wxAppId)) {
                try {
                    // Uses GlobalConst.app, not the context argument. If any step here throws,
                    // wxRegAppId keeps its old value, so a later full start repeats the
                    // registration.
                    final IWXAPI api = WXAPIFactory.createWXAPI(GlobalConst.app, wxAppId, false);
                    boolean isReg = api.registerApp(wxAppId);
                    Logger2.debug(TAG, "ylh#initSdk："+"register wx openSDK,wxAppId=" + wxAppId + ",isRegister=" + isReg);
                    // The receiver registers the app id again whenever the refresh broadcast
                    // arrives; a new receiver is added for each wx id registered here.
                    GlobalConst.app.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            api.registerApp(wxAppId);
                        }
                    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
                    wxRegAppId = wxAppId;
                } catch (Exception e) {
                    Logger2.info(TAG, "#initSdk："+"register wx failed ", e);
                }
            }
        }
    }

    public static Map<String, Object> successInfo(final Integer bidEcpm,
                                                  final Integer adnPriceLevel,
                                                  final SdkSupplier secondCpmPlatform) {
        Logger2.info(TAG, "ylh#successInfo："+"bidding bidEcpm=" + bidEcpm);
        Map<String, Object> extInfo = new HashMap<String, Object>();
        // For example, successInfo(120, 95, p) gives {expectCostPrice=120, highestLossPrice=95};
        // null prices are stored as null, and secondCpmPlatform is not read.
        extInfo.put("expectCostPrice", bidEcpm);
        extInfo.put("highestLossPrice", adnPriceLevel);
        return extInfo;
    }

    public static Map<String, Object> failInfo(final Integer bidEcpm,
                                               final BiddingLoseType loseReason,
                                               final SdkSupplier highestLossPlacement) {
        Logger2.info(TAG, "ylh#failInfo："+"bidding bidEcpm=" + bidEcpm);
        Map<String, Object> extInfo = new HashMap<String, Object>();
        // Unlike successInfo, a null bid is stored as 0 here.
        extInfo.put("winPrice", bidEcpm == null ? 0 : bidEcpm);
        // The shared loss enum is converted to the SDK's reason code; adnId is always the
        // third-party value, and highestLossPlacement is not read.
        extInfo.put("lossReason", YlhEnums.BiddingLossReason.getBiddingLossReason(loseReason));
        extInfo.put("adnId", YlhEnums.AdnId.THIRD_PARTY_AD);
        return extInfo;
    }
}
