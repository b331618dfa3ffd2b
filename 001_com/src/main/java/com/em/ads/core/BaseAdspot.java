/*
 * Base for one ad slot that loads from several SDK sources, keeps one adapter per source adspot
 * id, lets a bidding/waterfall rule pick among them, and relays adapter events to the app's
 * listener while sending click and show reports. loadAndShow or loadOnly call startLoad, which
 * makes a request id, runs the subclass initSupplier, reads the bidding and waterfall strategy
 * models (creating adapters), builds a BiddingWaterfallRule, sorts the waterfall list and starts
 * the rule. Adapters report back through the adapterDid methods; success and failure go to the
 * rule, and onAdSucceed or onTotalFailed notify the app. A lifecycle callback registered in the
 * constructor forwards resume and pause to the splash callback and destroys the slot when the host
 * activity is destroyed.
 */
package com.em.ads.core;

import app.report.ReportNetUtil;
import app.report.RequestReport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.em.ads.core.rule.BiddingWaterfallRule;
import com.em.ads.core.rule.RequestRule;
import com.em.ads.core.splash.EmSplashListener;
import com.em.ads.core.splash.SplashLifeCallback;
import com.em.ads.itf.AdCoreAction;
import com.em.ads.itf.BaseADListener;
import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.bean.StrategyModel;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.vo.ReportClickVo;
import com.em.ads.model.vo.ReportShowVo;
import com.em.ads.utils.AdapterFactory;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.EnsureUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告核心基础类
 *
 */
public abstract class BaseAdspot implements AdCoreAction, BaseAdapterEvent {
    private static final String TAG = "BaseAdspot";
    protected AdType adType;
    protected SplashLifeCallback splashLifeCallback;  // 开屏专有生命周期回调

    /**
     * Set to false by loadAndShow and to true by loadOnly, each time just before startLoad runs.
     */
    public boolean isLoadOnly = false;   // 只加载广告，后期才show

    private BaseADListener baseADListener;
    /**
     * Last error; set when the SDK is closed or no rules exist, by adapterDidFailed, or as "9907"
     * in dispatchSuppliers, and handed to onAdFailed by onTotalFailed.
     */
    private EmAdError emAdError;
    protected RequestRule requestRule;  // 策略选择器
    protected SoftReference<Activity> mSoftActivity;  // 软引用，具体广告activity
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    protected ArrayList<SdkSupplier> suppliers;    // 所有最终下发渠道源
    protected Integer emSlotId; // 广告位

    /**
     * Set only in onActivityDestroyed; destroy unregisters the lifecycle callback only when this
     * is true, so a direct destroy() call leaves the callback registered.
     */
    private boolean fromActivityDestroy = false; //activity是否回调destroy方法

    /**
     * Waterfall and bidding models for this slot; either can be null when no configuration is
     * returned.
     */
    private StrategyModel mStrategyModel, mStrategyModel4Bidding; // 策略模型

    // -------------- 上报 ---------- //
    private String reqId = "";  // 请求id


    protected SdkSupplier callBackRunningSupplier;  // 当前正在回调的sdkSupplier
    @Override
    public SdkSupplier getSupplierInf() {
        return callBackRunningSupplier;
    }

    /**
     * A null supplier keeps the previously recorded one.
     */
    public void updateSupplier(String method,SdkSupplier runningSupplier) {
        if (runningSupplier != null)
            this.callBackRunningSupplier = runningSupplier;
    }

    // --------------- 核心启动函数 ------------------ //
    public BaseAdspot(Activity mActivity, BaseADListener baseADListener) {
        try {
            // Held softly, so getActivity can return null once the activity is collected, and each
            // use must check for that.
            mSoftActivity = new SoftReference<>(mActivity);
            this.baseADListener = baseADListener;
            //初始化适配器map
            initSupplierAdapterList();
            // 注册activity生命周期回调
            if (activityLifecycleCallbacks != null) {
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // These callbacks fire for every activity in the application, so only the host
                    // activity, matched by identity, is forwarded.
                    if (splashLifeCallback != null && activity == getActivity())
                        splashLifeCallback.onResume();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (splashLifeCallback != null && activity == getActivity())
                        splashLifeCallback.onPause();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (getActivity() == activity) {
                        // Set before destroy so that destroy also unregisters this callback.
                        fromActivityDestroy = true;
                        destroy();
                    }
                }
            };
            mActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } catch (Throwable e) {
            // Any failure here is only printed; the object is still built, possibly without a
            // lifecycle callback.
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            Logger2.log("adspot destroy");
            // Every adapter is destroyed, then the rule, then a report is sent for this ad type.
            if (supplierAdapters != null && !supplierAdapters.isEmpty()) {
                Iterator<String> iterator = supplierAdapters.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BaseSupplierAdapter adapter = supplierAdapters.get(key);
                    if (adapter != null) adapter.destroy();
                }
            }
            //取消注册当前的activity生命周期回调
            if (getActivity() != null && fromActivityDestroy) {
                getActivity().getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            if (requestRule != null) requestRule.destroy();

            Logger2.info(TAG, " adType:" + adType);
            RequestReport.reportByType(adType);
        } catch (Throwable throwable) {
            Logger2.exception(TAG, " do destroy catch Throwable", throwable);
        }
    }

    /**
     * 销毁其他优先级低于当前渠道的渠道adapter
     *
     * @param currentSupplier 当前渠道
     */
    protected void destroyOtherSupplier(SdkSupplier currentSupplier) {
        try {
            // An adapter is destroyed when its supplier priority value is lower than the current
            // one and its adspot id differs; e.g. current priority 3 destroys adapters at 1 and 2
            // and keeps 5. A null current adspot id skips every entry.
            if (supplierAdapters == null || supplierAdapters.isEmpty() || currentSupplier == null) return;
            String cuurentAdspotId = currentSupplier.getAdspotId();
            for (String adspotId : supplierAdapters.keySet()) {
                if (cuurentAdspotId == null || cuurentAdspotId.equals(adspotId)) continue;  //候选源adspotId不能为空
                BaseSupplierAdapter adapter = supplierAdapters.get(adspotId);
                if (adapter == null || adapter.sdkSupplier == null) continue;
                if (adapter.sdkSupplier.priority < currentSupplier.priority) {
                    adapter.destroy();
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "destroyOtherSupplier catch Throwable");
        }
    }

    /**
     * 由子类实现的初始化
     */
    protected abstract void initSupplier();


    // ========================   核心 业务链 ======================= //

    protected void startLoad() {
        try {
            //判断是否已经被关闭了
            if (GlobalConst.isClose) {
                Logger2.error(TAG, "#startLoad：emSdk has closed,can not load!!!");
                this.emAdError = new EmAdError("emSdk_closed", "emSdk has closed,can not load!!!");
                onTotalFailed();
                return;
            }
            reqId = EnsureUtil.createReqId();
            // A fresh request id per load, registered with the report for this ad type.
            RequestReport.create(adType, reqId);
            // 初始化子类的requestAdapter
            initSupplier();
            // 初始化渠道配置信息
            initSupplierConfig();

            // With bidding sources the rule gets both lists, and the waterfall list may be empty;
            // without bidding a non-empty waterfall list is required, else the load fails.
            if (mStrategyModel4Bidding != null && !mStrategyModel4Bidding.supplierMap.isEmpty()) {
                ArrayList<SdkSupplier> biddingSuppliers = new ArrayList(mStrategyModel4Bidding.supplierMap.values());
                requestRule = new BiddingWaterfallRule(this, biddingSuppliers, suppliers);
            } else if (this.suppliers == null || this.suppliers.isEmpty()) {
                Logger2.error(TAG, "#startLoad：emSdk 所有规则为空!!!");
                this.emAdError = new EmAdError("emSdk_closed", "emSdk 所有规则为空!!!");
                onTotalFailed();
                return;
            } else
                requestRule = new BiddingWaterfallRule(this, null, suppliers);

            dispatchSuppliers();

            // 设置上报的请求id
            SdkSupplier startSupplier = requestRule.getCurrentSdkSupplier();
            if (startSupplier != null) {
                startSupplier.setReqId(reqId);
            }
        } catch (Throwable e) {
            // Failures here are only logged; no failure callback reaches the app.
            Logger2.exception(TAG, "#startLoad", e);
        }
    }

    public void initSupplierConfig() {
        try {
            // Both models are looked up by rule type name, ad type and slot id.
            mStrategyModel4Bidding = StrategyModel.getSupplierConfig(RuleTypeEnum.bidding.name(), adType, emSlotId);
            mStrategyModel = StrategyModel.getSupplierConfig(RuleTypeEnum.waterfall.name(), adType, emSlotId);
            // Without a waterfall model the list is empty, never null.
            suppliers = mStrategyModel != null ? new ArrayList<>(mStrategyModel.supplierMap.values()) : new ArrayList<SdkSupplier>();

            // 初始化竞价渠道
            if (mStrategyModel4Bidding != null)
                for (SdkSupplier supplier : mStrategyModel4Bidding.supplierMap.values()) {
                    // Adapters are keyed by adspot id, so a waterfall supplier sharing an id with
                    // a bidding one replaces its adapter, because the waterfall loop runs second.
                    initAdapter(supplier.tag, supplier.getAdspotId(), this);
                }
            // 初始化主竞争渠道
            if (mStrategyModel != null)
                for (SdkSupplier supplier : mStrategyModel.supplierMap.values()) {
                    initAdapter(supplier.tag, supplier.getAdspotId(), this);
                }
        } catch (Throwable e) {
            Logger2.exception(TAG, "#initSupplierConfig", e);
        }
    }

    /**
     * 子类分发源，拿到模型后，对合作源进行分发
     */
    private void dispatchSuppliers() {
        // 【模型源为空处理】两种策略模型都为空时，回调失败
        if (mStrategyModel == null && mStrategyModel4Bidding == null) {
            // An error already recorded is kept; only when none exists is "9907" used.
            if (emAdError == null) {
                emAdError = EmAdError.parseErr("9907");
            }
            onTotalFailed();
            return;
        }
        receivedSuppliers();
    }

    /**
     * 按优先级排序后，开始获取第一个源流程
     */
    private void receivedSuppliers() {
        try {
            if (suppliers != null) {
                // Sorting uses SdkSupplier's natural order; if it throws, the request still starts
                // with the list unsorted.
                Collections.sort(suppliers);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 走相应的策略
        requestRule.doRequest();
    }

    /**
     * 渠道adspotId对应的适配器
     */
    private HashMap<String, BaseSupplierAdapter> supplierAdapters = new HashMap<>();

    /**
     * The argument must be the adspot id key, as stored by initAdapter.
     */
    public BaseSupplierAdapter getSupplierAdapter(String supplierId) {
        return supplierAdapters.get(supplierId);
    }

    /**
     * 添加适配器
     *
     * @param supplierId 渠道id
     * @param adapter    适配器
     */
    public void putSupplierAdapter(String supplierId, BaseSupplierAdapter adapter) {
        // Replaces any existing adapter for the key, unlike addCustomSupplier.
        supplierAdapters.put(supplierId, adapter);
    }

    public Activity getActivity() {
        if (mSoftActivity != null) {
            return mSoftActivity.get();
        }
        return null;
    }

    /**
     * 初始化适配器adapter的集合
     */
    void initSupplierAdapterList() {
        // The field initializer has already run when the constructor calls this, so in practice
        // the map is cleared.
        if (supplierAdapters == null) {
            this.supplierAdapters = new HashMap<>();
        } else {
            supplierAdapters.clear();
        }
    }

    /**
     * 初始化厂商对应的ADapter
     *
     * @param sdkTag 渠道标识
     */
    protected void initAdapter(String sdkTag, String adspotId, Object baseAdapterEvent) {
        try {
            Logger2.debug(TAG, "#initAdapter：sdkTag=" + sdkTag + ",adType=" + adType + ",adspotId=" + adspotId);
            // A null result from the factory stores nothing, so show later finds no adapter for
            // that adspot id.
            BaseSupplierAdapter supplierAdapter = AdapterFactory.createAdapter(sdkTag, adType, mSoftActivity, baseAdapterEvent);
            if (supplierAdapter != null && supplierAdapters != null) {
                supplierAdapters.put(adspotId, supplierAdapter);   //每个源对应一个adapter
            }
        } catch (Throwable e) {
            Logger2.exception(TAG, "#initAdapter catch Throwable", e);
        }
    }

    /**
     * 增加自定义适配器
     *
     * @param adspotId       渠道id
     * @param baseAdrAdapter 自定义适配器
     */
    public void addCustomSupplier(String adspotId, BaseSupplierAdapter baseAdrAdapter) {
        try {
            if (supplierAdapters == null) supplierAdapters = new HashMap<>();
            BaseSupplierAdapter existAdapter = supplierAdapters.get(adspotId);
            // The first adapter registered for an adspot id wins; later ones are only logged.
            if (existAdapter == null) {   // 防止重复的渠道出现
                supplierAdapters.put(adspotId, baseAdrAdapter);
            } else {
                Logger2.warn(TAG, "#addCustomSupplier：该sdkTag=" + adspotId + "下已存在渠道adapter，无法重复添加");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // ================ 3.外部调用拓展触发部分 =============== //
    public AdType getAdType() {
        return adType;
    }  // 获取当前广告类型

    public EmAdError getEmAdError() {
        return emAdError;
    }

    public void setEmAdError(EmAdError emAdError) {
        this.emAdError = emAdError;
    }

    public void setEmSlotId(Integer emSlotId) {
        this.emSlotId = emSlotId;
    }

    public String getReqId() {
        return reqId;
    }

    /**
     * 加载并展示
     */
    @Override
    public void loadAndShow() {
        isLoadOnly = false;
        startLoad();
    }

    /**
     * 只加载广告，不立即展示
     */
    @Override
    public void loadOnly() {
        isLoadOnly = true;
        startLoad();
    }

    @Override
    public void show() {
        try {
            // Each missing piece (rule, chosen supplier, adapters, matching adapter, live adapter)
            // logs and returns without any callback to the app.
            if (requestRule == null) {
                Logger2.error(TAG, "#show：未初始化规则选择器");
                return;
            }
            SdkSupplier supplier = requestRule.getCurrentSdkSupplier();
            if (supplier == null) {
                Logger2.error(TAG, "#show：未选中任何SDK");
                return;
            }
            if (supplierAdapters == null || supplierAdapters.isEmpty()) {
                Logger2.error(TAG, "#show：无可用渠道");
                return;
            }

            // The adapter is found through the rule's current supplier, so show only works after a
            // load has chosen one.
            BaseSupplierAdapter adapter = supplierAdapters.get(supplier.getAdspotId());
            if (adapter == null) {
                Logger2.error(TAG, "#show：未找到当前渠道下adapter，渠道id：" + supplier.getTag() + "，adspotId:" + supplier.getAdspotId());
                return;
            }
            if (adapter.isDestroy) {
                Logger2.error(TAG, "#show：广告已销毁，无法展示，请重新初始化");
                return;
            }
            adapter.show();
        } catch (Exception e) {
            Logger2.exception(TAG, "#show", e);
        }
    }

    // =========================== 4.广告核心回调接口提供 外部应用 ====================== //

    @Override
    public void adapterDidClicked(SdkSupplier supplier) {
        updateSupplier("adapterDidClicked", supplier);
        if (baseADListener != null) {
            //业务回调
            EnsureUtil.ensure(new BaseEnsureListener() {
                @Override
                public void ensure() {
                    baseADListener.onAdClicked();
                }
            });
        }
        // 上报点击
        ReportClickVo clickVo = ReportClickVo.fromSupplier(supplier);
        // The click report carries this load's request id as its batch number.
        clickVo.setBatchNo(getReqId());
        ReportNetUtil.reportClick(clickVo);
    }

    @Override
    public void adapterDidClose(SdkSupplier supplier, CloseType type) {
        updateSupplier("adapterDidClose", supplier);
        if (baseADListener != null) {
            //业务回调
            EnsureUtil.ensure(new BaseEnsureListener() {
                @Override
                public void ensure() {
                    baseADListener.onAdClose();
                }
            });
        }
    }

    @Override
    public void adapterDidExposure(SdkSupplier supplier) {
        updateSupplier("adapterDidExposure", supplier);
        if (baseADListener != null) {
            //业务回调
            EnsureUtil.ensure(new BaseEnsureListener() {
                @Override
                public void ensure() {
                    baseADListener.onAdExposure();
                }
            });
        }
        // 上报曝光，时长以秒计
        ReportShowVo showVo = ReportShowVo.fromSupplier(supplier);
        showVo.setBatchNo(getReqId());
        // Whole seconds since the show report object was created, truncated; e.g. 2500 ms gives 2.
        showVo.setDuration((int) ((System.currentTimeMillis() - showVo.getCreateTime()) / 1000L));
        // Prices and the second channel come from the rule, which startLoad must have built.
        showVo.setPrice(requestRule.getPrice());
        showVo.setSecondPrice(requestRule.getSecondPrice());
        showVo.setSecondChannel(requestRule.getSecondChannel());
        ReportNetUtil.reportShow(showVo);
    }

    @Override
    public void adapterDidSucceed(SdkSupplier supplier) {
        updateSupplier("adapterDidSucceed", supplier);
        // Success is left to the rule; the app is told only through onAdSucceed.
        requestRule.adapterDidSucceed(supplier);
    }

    /**
     * 最外层回调成功
     */
    public void onAdSucceed() {
        if (baseADListener != null) {
            //业务回调
            EnsureUtil.ensure(new BaseEnsureListener() {
                @Override
                public void ensure() {
                    baseADListener.onAdSucceed();
                }
            });
        }
    }

    /**
     * 当一串渠道源对应的渠道，没有一个可以执行成功时，返回外部失败
     */
    public void onTotalFailed() {
        try {
            if (baseADListener != null) {
                //业务回调
                EnsureUtil.ensure(new BaseEnsureListener() {
                    @Override
                    public void ensure() {
                        // The error passed is whatever emAdError holds at the moment the listener
                        // runs.
                        baseADListener.onAdFailed(emAdError);
                        // 开屏广告失败时同时回调关闭
                        if (baseADListener instanceof EmSplashListener)
                            ((EmSplashListener) baseADListener).onAdClose();
                    }
                });
            }
        } catch (Throwable throwable) {
            Logger2.exception(TAG, "#onTotalFailed：回调开发者错误信息失败", throwable);
        }
    }

    /**
     * 渠道失败时记录错误信息，并交由策略选择器处理
     *
     * @param emError  错误信息
     */
    @Override
    public void adapterDidFailed(EmAdError emError, SdkSupplier sdkSupplier) {

        try {
            // Stored before the rule sees the failure, so a following onTotalFailed reports this
            // adapter's error.
            this.emAdError = emError;
            updateSupplier("adapterDidFailed", sdkSupplier);
            requestRule.adapterDidFailed(sdkSupplier);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
