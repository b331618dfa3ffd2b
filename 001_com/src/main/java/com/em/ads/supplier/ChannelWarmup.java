/*
 * Sets up third-party ad SDKs ahead of use, based on the ad config already held in GlobalConst.
 * warmup reads the global app context and config, and collectSeeds folds every slot's channel
 * entries into one ChannelSeed per channel number. It then hands a single task to ReportExecutor,
 * which calls warmOne for each seed; warmOne switches on the channel number to that channel's init
 * call and passes a listener that only logs. The static started flag is shared by all callers and
 * lets only one warmup run through to the collection step.
 */
package com.em.ads.supplier;

import android.content.Context;
import android.text.TextUtils;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.SdkChannelEnum;
import com.em.ads.model.vo.AdsConfigVo;
import com.em.ads.supplier.baidu.BDUtil;
import com.em.ads.supplier.csj.CsjUtil;
import com.em.ads.supplier.feisuo.FeisuoUtil;
import com.em.ads.supplier.funlink.FLUtil;
import com.em.ads.supplier.meishu.MeiShuUtils;
import com.em.ads.supplier.ylh.YlhUtil;
import com.em.ads.supplier.zaixin.ZaixinUtil;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <b>第三方渠道预热器</b>
 * <p>
 * 根据已拿到的广告配置，提前把广告位里用到的第三方渠道的 SDK 初始化好。
 * <p>
 * 设计要点：
 * <ul>
 *   <li>只执行一次，本类内部用 {@link #started} 做幂等保护。</li>
 *   <li>所有初始化操作都丢到 {@link ReportExecutor#execute} 上，不阻塞调用线程。</li>
 *   <li>每个渠道的 init 都包在 {@code try/catch(Throwable)} 里，单个 SDK 崩溃不影响
 *       其它渠道 & 不影响主流程。</li>
 * </ul>
 */
public final class ChannelWarmup {

    private static final String TAG = "ChannelWarmup";

    /** 幂等保护，保证只跑一次预热 */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private ChannelWarmup() {
    }

    /**
     * 从 {@link AdsConfigVo} 中提取所有出现过的渠道（去重）及其 appId / token。
     */
    private static Map<Integer, ChannelSeed> collectSeeds(AdsConfigVo config) {
        // Keyed by channel number, so each channel is set up at most once however many slots use
        // it. HashMap iteration order is unspecified, so the order in which channels are set up is
        // not fixed.
        Map<Integer, ChannelSeed> seeds = new HashMap<>();
        for (List<AdsConfigVo.SlotOuter> slotList : config.getSlots().values()) {
            if (slotList == null) continue;
            for (AdsConfigVo.SlotOuter slot : slotList) {
                if (slot == null || slot.getChannels() == null) continue;
                for (SdkSupplier ss : slot.getChannels()) {
                    if (ss == null || ss.getChannel() == null) continue;
                    int channel = ss.getChannel();
                    String appId = ss.getAppId();
                    // Entries without an appId are dropped, so a channel whose every entry lacks
                    // an appId gets no seed at all.
                    if (TextUtils.isEmpty(appId)) continue;
                    // The first entry with an appId fixes that channel's appId; later entries can
                    // only fill an empty token. Example: channel 12 with appId "a" and no token,
                    // then appId "b" with token "t", yields seed ("a", "t").
                    ChannelSeed existed = seeds.get(channel);
                    if (existed == null) {
                        seeds.put(channel, new ChannelSeed(appId, ss.getChannelToken()));
                    } else if (TextUtils.isEmpty(existed.token)
                            && !TextUtils.isEmpty(ss.getChannelToken())) {
                        existed.token = ss.getChannelToken();
                    }
                }
            }
        }
        return seeds;
    }

    /**
     * 同一渠道可能在多个广告位重复出现，这里用内部类把对应渠道最关键的两个字段
     * （appId / token）聚合起来。
     */
    private static final class ChannelSeed {
        final String appId;
        /**
         * Not final because collectSeeds may fill it in after the seed is created.
         */
        String token;

        ChannelSeed(String appId, String token) {
            this.appId = appId;
            this.token = token;
        }
    }

    private static void warmOne(Context app, int channel, ChannelSeed seed) {
        // 使用 SdkChannelEnum 做日志标签，未知渠道直接用渠道值。
        SdkChannelEnum ce = SdkChannelEnum.getEnumByValue(channel);
        // Unknown channel numbers still get a readable tag, for example "99".
        final String tag = ce != null ? ce.getTag() : String.valueOf(channel);
        Logger2.i(TAG, "#warmup：channel=" + tag + ", appId=" + seed.appId);

        try {
            // Init results are only logged; nothing is reported back to the caller.
            OnSdkInitListener listener = new OnSdkInitListener() {
                @Override
                public void onSuccess() {
                    Logger2.i(TAG, "#warmup：ok " + tag);
                }

                @Override
                public void onFailed(Exception e) {
                    Logger2.w(TAG, "#warmup：fail " + tag + ", "
                            + (e != null ? e.getMessage() : ""));
                }
            };

            // Only case 12 passes the token; every other case uses the appId alone.
            switch (channel) {
                case 1:  // 百度
                    BDUtil.initSdk(app, seed.appId, listener);
                    break;
                case 2:  // 优量汇
                    YlhUtil.initSdk(app, seed.appId, listener);
                    break;
                case 3:  // 穿山甲
                    CsjUtil.initSdk(app, seed.appId, listener);
                    break;
                case 12: // 需要 token
                    FeisuoUtil.initSdk(app, seed.appId, seed.token, listener);
                    break;
                case 13:
                    FLUtil.initSdk(app, seed.appId, listener);
                    break;
                case 15:
                    ZaixinUtil.initSdk(app, seed.appId, listener);
                    break;
                case 16: // 美数
                    MeiShuUtils.initSdk(app, seed.appId, listener);
                    break;
                default:
                    // 其它渠道不做预热，保持惰性加载。
                    Logger2.d(TAG, "#warmup：skip unsupported channel=" + channel);
                    break;
            }
        } catch (Throwable e) {
            // SDK 内部崩溃不允许影响主流程。
            Logger2.d(TAG, "#warmup：channel=" + tag, e);
        }
    }

    /**
     * 触发一次全量预热，重复调用会被 {@link #started} 拦截。
     */
    public static void warmup() {
        // compareAndSet lets exactly one of several concurrent callers continue; the rest return
        // here.
        if (!started.compareAndSet(false, true)) {
            Logger2.d(TAG, "#warmup：already started");
            return;
        }
        final Context app = GlobalConst.app;
        final AdsConfigVo config = GlobalConst.adsConfigVo;
        if (app == null || config == null || config.getSlots() == null) {
            Logger2.e(TAG, "#warmup：app/config empty, skip");
            // Clearing the flag lets a later call retry once GlobalConst.app and adsConfigVo have
            // been set.
            started.set(false);
            return;
        }
        final Map<Integer, ChannelSeed> seeds = collectSeeds(config);
        // The flag stays set on this path, so later calls return at the first check even if the
        // config changes.
        if (seeds.isEmpty()) {
            Logger2.e(TAG, "#warmup：no channel seed");
            return;
        }
        Logger2.i(TAG, "#warmup：start, channels=" + seeds.size());
        // 全部丢到子线程执行，不阻塞调用线程。
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, ChannelSeed> e : seeds.entrySet()) {
                    // All channels run one after another inside this single task. The application
                    // context is taken on the worker thread from the captured app.
                    warmOne(app.getApplicationContext(), e.getKey(), e.getValue());
                }
            }
        });
    }
}
