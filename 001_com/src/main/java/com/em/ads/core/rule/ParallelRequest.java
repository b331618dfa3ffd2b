/*
 * Loads several suppliers' ads at once on ReportExecutor threads and hands every collected
 * BiddingResponse to the callback once all slots have answered or the timeout is reached. Callers
 * add suppliers and a timeout, then call startRequest, which starts one waiting task plus one load
 * task per supplier. A load task registers its slot in requested before loading; the adapter
 * callbacks then remove it, record a response and count the latch down. When the wait ends, isEnd
 * turns later callbacks away, slots still in requested get TIME_OUT responses, and the task waits
 * for callbacks still running before calling back. timeoutRequest lets the owner end the wait
 * early.
 */
package com.em.ads.core.rule;

import app.net.request.ConfigWorker;
import app.report.RequestReport;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.BiddingResponse;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.vo.MagnitudeRateVo;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelRequest {

    private static final String TAG = "ParallelRequest";
    private final BaseAdspot baseAdspot;
    private final List<SdkSupplier> sdkSuppliers;
    /**
     * Slots being loaded and not yet answered, keyed by adspot id. Removing an entry claims that
     * slot, so whichever of a callback or the timeout sweep removes it first builds its only
     * response.
     */
    private final Map<String, SdkSupplier> requested;
    /**
     * Synchronized because callbacks and the waiting task add to it from different threads.
     */
    private final List<BiddingResponse> responses;
    private final ParallelRequestCallback callback;
    /**
     * Created in startRequest with one count per supplier. Load tasks that skip a supplier count
     * it down, and so does the first callback for each slot.
     */
    private CountDownLatch countDownLatch;
    private int timeout = 0;
    /**
     * Compared with each channel's magnitude rate in isFilter.
     */
    private final int random;
    /**
     * Number of adapter callbacks currently running; the waiting task does not call back until
     * this drops to zero.
     */
    private final AtomicInteger handleSize;

    // 当isEnd修改为true后, 说明已经超时, 后面的回调就跳过
    private final AtomicBoolean isEnd;

    public ParallelRequest(BaseAdspot baseAdspot, int random, ParallelRequestCallback callback) {
        this.baseAdspot = baseAdspot;
        this.random = random;
        this.callback = callback;
        this.sdkSuppliers = new ArrayList<>();
        this.requested = new ConcurrentHashMap<>();
        this.responses = Collections.synchronizedList(new ArrayList<>());
        this.handleSize = new AtomicInteger(0);
        this.isEnd = new AtomicBoolean(false);
    }


    /**
     * A supplier is skipped when random is at or above its magnitude rate. The rate is looked up
     * first by channel plus emSlotId, then by channel alone, and with no entry the supplier is
     * never skipped. Example: rate 30 with random 45 skips it, while random 10 lets it load.
     */
    private boolean isFilter(SdkSupplier sdkSupplier) {
        String key = ConfigWorker.buildMagnitudeKey(sdkSupplier.getChannel(), sdkSupplier.getEmSlotId());
        Map<String, MagnitudeRateVo> magnitudeRateMap = GlobalConst.magnitudeRateMap;
        if (magnitudeRateMap.containsKey(key)) {
            MagnitudeRateVo magnitudeRateVo = magnitudeRateMap.get(key);
            return random >= magnitudeRateVo.getMagnitudeRate();
        } else {
            key = ConfigWorker.buildMagnitudeKey(sdkSupplier.getChannel(), null);
            if (magnitudeRateMap.containsKey(key)) {
                MagnitudeRateVo magnitudeRateVo = magnitudeRateMap.get(key);
                return random >= magnitudeRateVo.getMagnitudeRate();
            }
        }
        return false;
    }


    /**
     * 广告失败回调
     */
    public void adapterDidFailed(SdkSupplier sdkSupplier) {
        // Counted before isEnd is read. A callback that still sees isEnd false is therefore
        // already visible to the waiting task's handleSize loop, and it finishes before the list
        // is handed on.
        handleSize.incrementAndGet();
        try {
            String tag = sdkSupplier.getTag();
            String slotId = sdkSupplier.getAdspotId();
            String sdkType = RuleTypeEnum.getNameByValue(sdkSupplier.getChannelRuleType());

            if (isEnd.get()) {
                Logger2.verbose(TAG, sdkType + " - \u5931\u8d25\u56de\u8c03[\u5df2\u8d85\u65f6]\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
                return;
            }

            SdkSupplier remove = requested.remove(slotId);
            if (remove == null) {
                // 不在请求中, 说明是重复或错误的回调
                Logger2.warn(TAG, sdkType + " - \u91cd\u590d\u6216\u9519\u8bef\u56de\u8c03\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
                return;
            }

            // Counts down once per slot, on its first callback.
            countDownLatch.countDown();
            Logger2.debug(TAG, sdkType + " - \u5e7f\u544aload\u5931\u8d25\u56de\u8c03\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);

            BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(slotId);

            // 响应构建
            BiddingResponse response = new BiddingResponse();
            response.setAdapter(adapter);
            response.setEcpm(-1);
            response.setBiddingSuccess(false);
            response.setLoseType(BiddingLoseType.OTHER);
            response.setSupplier(sdkSupplier);
            // A failed slot is recorded with eCPM -1 and lose type OTHER, which
            // BiddingWaterfallRule treats as unfilled.
            responses.add(response);

            // report可能已被销毁
            RequestReport report = RequestReport.findBySupplier(sdkSupplier);
            if (report != null) {
                report.addItem(sdkSupplier);
            } else {
                Logger2.verbose(TAG, sdkType + " - \u5931\u8d25\u56de\u8c03[report\u5df2\u9500\u6bc1]\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
            }

        } finally {
            handleSize.decrementAndGet();
        }
    }

    /**
     * 广告成功回调
     */
    public void adapterDidSucceed(SdkSupplier sdkSupplier) {
        // Counted before reading isEnd, for the same reason as in adapterDidFailed.
        handleSize.incrementAndGet();
        try {
            String tag = sdkSupplier.getTag();
            String slotId = sdkSupplier.getAdspotId();
            String sdkType = RuleTypeEnum.getNameByValue(sdkSupplier.getChannelRuleType());

            if (isEnd.get()) {
                Logger2.verbose(TAG, sdkType + " - \u6210\u529f\u56de\u8c03[\u5df2\u8d85\u65f6]\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
                return;
            }

            SdkSupplier remove = requested.remove(slotId);
            if (remove == null) {
                // 不在请求中, 说明是重复或错误的回调
                Logger2.warn(TAG, sdkType + " - \u91cd\u590d\u6216\u9519\u8bef\u56de\u8c03\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
                return;
            }

            countDownLatch.countDown();
            Logger2.debug(TAG, sdkType + " - \u5e7f\u544aload\u6210\u529f\u56de\u8c03\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);

            BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(slotId);

            // 竞价规则取adapter的ECPM, 否则取默认ECPM
            Integer ecpm = sdkSupplier.getChannelRuleType() == RuleTypeEnum.bidding.getValue()
                    ? adapter.getECPM()
                    : sdkSupplier.getDefaultEcpm();

            // 响应构建
            BiddingResponse response = new BiddingResponse();
            response.setAdapter(adapter);
            response.setEcpm(ecpm == null ? 0 : ecpm);
            response.setSupplier(sdkSupplier);
            responses.add(response);

            // report可能已被销毁
            RequestReport report = RequestReport.findBySupplier(sdkSupplier);

            if (report != null) {
                report.addItemWithSlot(sdkSupplier, ecpm);
            } else {
                Logger2.verbose(TAG, sdkType + " - \u6210\u529f\u56de\u8c03[report\u5df2\u9500\u6bc1]\uff0ctag=" + tag + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
            }
        } finally {
            handleSize.decrementAndGet();
        }
    }


    /**
     * Must be called before startRequest, which sizes the latch from this list.
     */
    public void addSdkSupplier(List<SdkSupplier> sdkSuppliers) {
        this.sdkSuppliers.addAll(sdkSuppliers);
    }

    /**
     * 多次设置时取最大值
     */
    public void setTimeout(int timeout) {
        this.timeout = Math.max(timeout, this.timeout);
    }

    /**
     * 并行请求所有渠道广告位, 全部回调或超时后回调结果
     */
    public void startRequest() {
        // With no suppliers, the callback runs at once on the caller's thread with the empty list.
        if (sdkSuppliers.isEmpty()) {
            callback.callback(responses);
            return;
        }

        long start = System.currentTimeMillis();
        Logger2.debug(TAG, "startRequest, start=" + start + ", timeout=" + timeout + ", size=" + sdkSuppliers.size());
        // One count per supplier, so the wait ends early only when every supplier has been
        // answered or skipped.
        countDownLatch = new CountDownLatch(sdkSuppliers.size());

        ReportExecutor.getInstance().execute(() -> {
            try {
                // Waits up to 20 ms less than timeout, e.g. 480 ms for a timeout of 500.
                countDownLatch.await(timeout - 20, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Logger2.error(TAG, "countDownLatch.await error, " + e.getMessage());
            }
            // From here on, callbacks return without recording anything, so responses only gains
            // the TIME_OUT entries built below.
            isEnd.set(true);
            RequestReport report = RequestReport.findBySupplier(sdkSuppliers.get(0));

            int timeoutCount = 0;
            // Without a report for the first supplier no TIME_OUT responses are built; unanswered
            // slots then stay in requested and show up only in the logged timeout count.
            if (!requested.isEmpty() && report != null) {
                // 为超时未回调的渠道广告位构造响应
                for (SdkSupplier sdkSupplier : requested.values()) {
                    String slotId = sdkSupplier.getAdspotId();
                    // A callback that already took this slot keeps its own response.
                    if (requested.remove(slotId) == null) {
                        continue;
                    }
                    timeoutCount++;

                    BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(slotId);

                    BiddingResponse response = new BiddingResponse();
                    response.setAdapter(adapter);
                    response.setEcpm(-1);
                    response.setBiddingSuccess(false);
                    response.setLoseType(BiddingLoseType.TIME_OUT);
                    response.setSupplier(sdkSupplier);

                    responses.add(response);
                    report.addRequestItem(sdkSupplier);
                    Logger2.debug(TAG, RuleTypeEnum.getNameByValue(sdkSupplier.getChannelRuleType()) + " - \u5e7f\u544aload\u8d85\u65f6\u56de\u8c03\uff0ctag=" + sdkSupplier.getTag() + "\uff0c\u6e20\u9053\u5e7f\u544a\u4f4d=" + slotId);
                }
            }

            // 等待正在处理的回调完成
            while (handleSize.get() != 0) {
                // 不停循环
            }

            long end = System.currentTimeMillis();
            long diff = end - start;
            Logger2.debug(TAG, "\u672c\u8f6e\u8bf7\u6c42\u7ed3\u675f\uff0c\u65f6\u95f4\u5dee\uff1a" + diff + "(\u6beb\u79d2)\uff0c\u8bf7\u6c42\u5e7f\u544a\u4f4d\u6570\uff1a" + sdkSuppliers.size() + ", \u8d85\u65f6\u5e7f\u544a\u4f4d\u6570\uff1a" + (requested.size() + timeoutCount));

            // Invoked on this executor thread, so the callback's own work, such as starting a
            // further request, also runs here.
            callback.callback(responses);
        });

        // Each supplier is loaded on its own executor task, so loads and their callbacks may
        // overlap.
        for (SdkSupplier supplier : sdkSuppliers) {
            ReportExecutor.getInstance().execute(() -> {
                String tag = supplier.getTag();
                String adspotId = supplier.getAdspotId();
                BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);
                // A missing adapter counts down straight away, as does a throttled supplier below,
                // since no callback will come for either.
                if (adapter == null) {
                    Logger2.info(TAG, "startRequest, adapter is null, tag=" + tag + ", adspotId=" + adspotId);
                    countDownLatch.countDown();
                    return;
                }

                boolean filter = isFilter(supplier);
                if (filter) {
                    RequestReport report = RequestReport.findBySupplier(supplier);
                    if (report != null) {
                        report.addLimitItem(supplier);
                    }
                    Logger2.debug(TAG, "\u9650\u6d41\uff1atag=" + tag + ", slotId=" + supplier.getEmSlotId() + ", random=" + random);
                    countDownLatch.countDown();
                    return;
                }

                adapter.setSDKSupplier(supplier);
                // Registered before loadOnly, so a callback raised during loading finds the slot.
                requested.put(adspotId, supplier);
                adapter.loadOnly();
            });
        }
    }

    /**
     * waterFall超时请求
     */
    public void timeoutRequest() {
        // Releases the waiting task early by counting down once per supplier still in requested,
        // so 2 unanswered suppliers give 2 counts. Exceptions here are swallowed.
        try {
            // Extra counts are harmless because a CountDownLatch stays at zero. If this is called
            // before startRequest, the latch is still null and the resulting exception is caught.
            int size = requested.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    countDownLatch.countDown();
                }
            }
        } catch (Exception ignored) {

        }

    }
}
