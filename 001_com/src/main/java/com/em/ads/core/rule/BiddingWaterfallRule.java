/*
 * Adds a waterfall stage to the bidding rule. In this stage, suppliers priced by a fixed default
 * eCPM are requested in batches after the bidding round, or partly inside it in mix mode.
 * doRequest either jumps straight to afterDoRequest when there are no bidding suppliers, or, for
 * mix_bidding, folds the first waterfall batch into the inherited bidding request before
 * delegating. afterDoRequest arms the report timeout and starts waterfallBidding, which runs one
 * ParallelRequest per batch. It moves on to the next batch until a response with non-negative eCPM
 * replaces the winner, the winner out-prices the next supplier, the report times out, or the list
 * runs out. Both doRequest and waterfallBidding consume waterfallSuppliers from the front, so a
 * supplier taken by one is never requested by the other.
 */
package com.em.ads.core.rule;

import app.report.RequestReport;

import com.em.ads.core.BaseAdspot;
import com.em.ads.model.bean.BiddingResponse;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.vo.OvertimeVo;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按顺序逐个查找每个渠道广告位的填充状态
 * ps: 用于bidding规则需要兼容竞价广告和瀑布广告的混投
 */
public class BiddingWaterfallRule extends BiddingRule {

    private static final String TAG = "BiddingWaterfallRule";

    /**
     * Request for the waterfall batch in flight. It is null until the first batch starts and is
     * then replaced by each new batch; the adapter callbacks and the report timeout act on
     * whichever request is stored here at that moment.
     */
    protected ParallelRequest waterfallParallelRequest;
    /**
     * Stored by reference and consumed from the front as batches are taken, so the list passed in
     * by the caller shrinks too.
     */
    private final List<SdkSupplier> waterfallSuppliers;

    /**
     * At least one of the two lists must hold a supplier. The emSlotId for the overtime settings
     * comes from the first bidding supplier, else the first waterfall one, and with both empty the
     * get(0) call throws.
     */
    public BiddingWaterfallRule(BaseAdspot baseAdspot, List<SdkSupplier> sdkSuppliers, List<SdkSupplier> waterfallSuppliers) {
        super(baseAdspot, sdkSuppliers == null ? new ArrayList<>() : sdkSuppliers);
        this.waterfallSuppliers = waterfallSuppliers;
        int emSlotId;
        if (sdkSuppliers != null && !sdkSuppliers.isEmpty()) {
            emSlotId = sdkSuppliers.get(0).getEmSlotId();
            overtimeVo = GlobalConst.overtimeMap.get(emSlotId);
        }else {
            emSlotId = waterfallSuppliers.get(0).getEmSlotId();
            overtimeVo = GlobalConst.overtimeMap.get(emSlotId);
        }
        // No configured entry exists for this emSlotId, so the defaults for it are used.
        if(overtimeVo == null){
            overtimeVo = OvertimeVo.defaultVo(emSlotId);
        }
    }

    /**
     * 获取下一批渠道广告位
     */
    private List<SdkSupplier> getWaterfallSuppliersBatch() {
        // Takes the next batch from the front and returns null when nothing is left. Batch size is
        // 1 unless model is 1, in which case it is up to biddingNum. Example: model 1, biddingNum
        // 3, parallelModel 1, defaults 50, 50, 40 and no winner gives the two 50s, and two entries
        // are removed from the front.
        if (waterfallSuppliers == null || waterfallSuppliers.isEmpty()) {
            return null;
        }
        int size = 1;
        int model = overtimeVo.getModel();
        if(model == 1){
            size = Math.min(waterfallSuppliers.size(), overtimeVo.getBiddingNum());
        }

        int lastDefaultEcpm = 0;
        List<SdkSupplier> suppliers = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SdkSupplier supplier = waterfallSuppliers.get(i);
            // With parallelModel 0 every entry in range is considered; otherwise only the run of
            // entries sharing the first entry's default eCPM is.
            if (i == 0 || overtimeVo.getParallelModel() == 0 || lastDefaultEcpm == supplier.getDefaultEcpm()) {
                lastDefaultEcpm = supplier.getDefaultEcpm();
                // A considered entry is kept only if its default eCPM is above the winner's eCPM;
                // with no winner yet, every considered entry is kept.
                if(winner == null || winner.getEcpm() < lastDefaultEcpm){
                    suppliers.add(supplier);
                }
            }
        }
        // As many entries as were picked are dropped from the front, so a later batch does not
        // request them again.
        if (!suppliers.isEmpty()) {
            for (int i = 0; i < suppliers.size(); i++) {
                waterfallSuppliers.remove(0);
            }
        }
        return suppliers;
    }

    /**
     * Runs one waterfall step, and through the request callback the next; the early exits below
     * end the rule through the superclass afterDoRequest.
     */
    private void waterfallBidding() {
        if (waterfallSuppliers == null || waterfallSuppliers.isEmpty()) {
            super.afterDoRequest();
            return;
        }
        RequestReport report = RequestReport.findBySupplier(waterfallSuppliers.get(0));
        // A report that has already timed out means the waterfall time is spent, so no further
        // batch starts.
        if (report == null || report.isTimeout()) {
            Logger2.debug(TAG, "biddingWaterfall waterfallBidding, report null, return");
            super.afterDoRequest();
            return;
        }

        int ecpm = winner == null ? 0 : winner.getEcpm();
        Integer defaultEcpm = waterfallSuppliers.get(0).getDefaultEcpm();
        // Stops when the winner already pays at least the next supplier's default, e.g. a winner
        // at 120 against a default of 100; a null default never stops here.
        if(winner != null && defaultEcpm != null && defaultEcpm <= ecpm){
            Logger2.debug(TAG, "waterfall\u672a\u6709\u8d85\u8fc7\u7ade\u5f97\u8005\u51fa\u4ef7\uff0c\u7ed3\u675fwaterfall\u5e7f\u544a\u8bf7\u6c42");
            super.afterDoRequest();
            return;
        }

        // 获取渠道广告位集合,由于已经将渠道广告位集合移除,所以, 返回null或者空的渠道集合表示没有广告位可拉
        List<SdkSupplier> batchs = getWaterfallSuppliersBatch();
        if (EnsureUtil.isEmpty(batchs)) {
            return;
        }

        (waterfallParallelRequest = new ParallelRequest(baseAdspot, random, responses -> {
            if (!EnsureUtil.isEmpty(responses)) {
                Collections.sort(responses);
                BiddingResponse winnerBid = responses.get(0);
                // Failed and timed-out slots carry eCPM -1, so a first response below 0 means
                // nothing in the batch filled and the next batch is tried.
                if (winnerBid.getEcpm() >= 0) {
                    SdkSupplier sdkSupplier = winnerBid.getSupplier();
                    // 之前的竞得者作为新竞得者的lossBidding
                    if (this.winner != null) {
                        winnerBid.setLossBidding(this.winner);
                        this.winner.setWinBidding(winnerBid);
                        this.winner.setLoseType(BiddingLoseType.LOW_PRICE);
                        this.winner.setBiddingSuccess(false);
                    }
                    this.winner = winnerBid;
                    report.setSupplier(sdkSupplier);
                    currentSdkSupplier = sdkSupplier;
                    super.afterDoRequest();
                    return;
                }
            }
            // Runs from the previous request's waiting task, so each unfilled batch starts the
            // next one from there.
            waterfallBidding();
        })).setTimeout(overtimeVo.getOneSlotWaitTime());
        waterfallParallelRequest.addSdkSupplier(batchs);
        waterfallParallelRequest.startRequest();
    }

    @Override
    protected void afterDoRequest() {
        Logger2.debug(TAG, "\u5f00\u59cb\u540e\u7ade\u4ef7\u5e7f\u544a\u4f4d\u903b\u8f91\u5904\u7406");
        // Without a report for the ad type the rule stops here, and neither the superclass step
        // nor the waterfall runs.
        RequestReport report = RequestReport.findByType(baseAdspot.getAdType());
        if (report == null) {
            Logger2.debug(TAG, "biddingWaterfall afterDoRequest, report null, return");
            return;
        }
        if (waterfallSuppliers == null || waterfallSuppliers.isEmpty()) {
            super.afterDoRequest();
            return;
        }

        // The report timeout bounds the whole waterfall stage. When the report flushes, the
        // callback cuts short the batch that is in flight at that moment.
        report.setTimeout(overtimeVo.getWaterfallOverTime());
        report.scheduleFlush(supplier -> {
            // 超时各渠道的广告请求
            if (waterfallParallelRequest != null) {
                waterfallParallelRequest.timeoutRequest();
            }
        });
        waterfallBidding();
    }

    @Override
    public void doRequest() {
        // With no bidding suppliers the bidding round is skipped and the waterfall stage starts
        // directly.
        if(biddingSuppliers == null || biddingSuppliers.isEmpty()) {
            Logger2.debug(TAG, "\u7ade\u4ef7\u5e7f\u544a\u4f4d\u7a7a\uff0c\u76f4\u63a5waterfall\u5e7f\u544a\u4f4d");
            afterDoRequest();
            return;
        }

        //如果模式是混投模式，瀑布渠道也加入进来作为竞价
        if(overtimeVo.getRuleType() == RuleTypeEnum.mix_bidding.getValue()){
            List<SdkSupplier> batchs = getWaterfallSuppliersBatch();
            if(batchs != null && !batchs.isEmpty()){
                biddingParallelRequest.addSdkSupplier(batchs);
                biddingParallelRequest.setTimeout(overtimeVo.getOneSlotWaitTime());
            }
        }

        super.doRequest();
    }

    @Override
    public void adapterDidFailed(SdkSupplier sdkSupplier) {
        // Once the waterfall stage has created a request, every adapter callback goes to it;
        // ParallelRequest drops callbacks for slots it did not request.
        if(waterfallParallelRequest != null){
            waterfallParallelRequest.adapterDidFailed(sdkSupplier);
        }else {
            super.adapterDidFailed(sdkSupplier);
        }
    }

    @Override
    public void adapterDidSucceed(SdkSupplier sdkSupplier) {
        if(waterfallParallelRequest != null){
            waterfallParallelRequest.adapterDidSucceed(sdkSupplier);
        }else {
            super.adapterDidSucceed(sdkSupplier);
        }
    }
}
