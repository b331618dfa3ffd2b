/*
 * Runs one bidding round over a list of suppliers. A ParallelRequest sends requests to all of them
 * and returns their responses through a callback. bidding() then ranks the responses, picks a
 * winner when the top ecpm is not negative, and marks the rest as losers. afterDoRequest() tells
 * each bidding-type adapter whether it won or lost, then shows the winner's ad, reports success,
 * or reports total failure to the ad spot. doRequest() reads the bidding wait time from
 * overtimeVo, so that field must be set before it runs.
 */
package com.em.ads.core.rule;

import app.report.RequestReport;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.BiddingResponse;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.model.vo.OvertimeVo;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BiddingRule extends RequestRule {

    private static final String TAG = "BiddingRule";
    /**
     * Value in 0..99, drawn once per rule and passed to the parallel request.
     */
    protected final int random;
    /**
     * Null until the parallel request callback fires; bidding() then sorts this list in place.
     */
    private List<BiddingResponse> responses;
    /**
     * Null when there are no responses or the top response has a negative ecpm; afterDoRequest
     * uses it to choose between show, success and failure.
     */
    protected BiddingResponse winner;
    protected List<SdkSupplier> biddingSuppliers;

    protected OvertimeVo overtimeVo;
    protected ParallelRequest biddingParallelRequest;//竞价请求仅当竞价渠道

    public BiddingRule(BaseAdspot baseAdspot, List<SdkSupplier> iterableSuppliers) {
        super(baseAdspot);
        biddingSuppliers = iterableSuppliers;
        random  = new Random().nextInt(100);
        // With no suppliers, no parallel request is created, so doRequest and the adapter events
        // only log and bidding() is never reached.
        if (biddingSuppliers!=null&&!biddingSuppliers.isEmpty()) {
            biddingParallelRequest = new ParallelRequest(baseAdspot, random, new ParallelRequestCallback() {
                @Override
                public void callback(List<BiddingResponse> response) {
                    responses = response;
                    bidding(); // 竞价
                }
            });
            biddingParallelRequest.addSdkSupplier(biddingSuppliers);
        }

    }

    private void bidding(){
        if (!responses.isEmpty()) {
            // Element 0 after the sort is treated as the top bid, so this relies on the natural
            // order of BiddingResponse.
            Collections.sort(responses);
            BiddingResponse biddingResponse = responses.get(0);
            currentSdkSupplier = biddingResponse.getSupplier();
            int start = 0; // winner开始索引
            // An ecpm of 0 can still win. With a negative top ecpm, start stays 0 and every
            // response, including the first, is handled as a loser.
            if (biddingResponse.getEcpm()>=0) {
                winner = biddingResponse;
                start++;// winner开始索引+1
                winner.setBiddingSuccess(true);
                RequestReport requestReport =RequestReport.findByType(baseAdspot.getAdType()); //缓存 winner
                if(requestReport!=null){
                    requestReport.setSupplier(winner.getSupplier());
                }
            } else {
                // 最高价的也没有价格，没有winner
                Logger2.error(TAG, "竞价第一顺位广告没有价格, tag=" + currentSdkSupplier.tag + ", ecpm=" + biddingResponse.getEcpm());
            }
            // 给所有渠道设置胜出的渠道
            for (int i = start; i < responses.size(); i++) {
                BiddingResponse loser = responses.get(i);
                int ecpm = loser.getEcpm();
                // 被胜出的最高价
                if (winner!=null&&winner.getLossBidding()==null) { // 设置被胜出的渠道
                    // The list is sorted, so the first loser is the runner-up and only that one is
                    // stored. For example, ecpms 50, 30, 0 give winner 50 with lossBidding 30.
                    winner.setLossBidding(loser);
                }
                loser.setWinBidding(winner);
                loser.setBiddingSuccess(false);
                // Every loser starts as LOW_PRICE and an ecpm of exactly 0 switches it to
                // NO_PRICE. In the 50, 30, 0 example, 30 gets LOW_PRICE and 0 gets NO_PRICE.
                loser.setLoseType(BiddingLoseType.LOW_PRICE);
                if (ecpm==0) {
                    loser.setLoseType(BiddingLoseType.NO_PRICE);
                } else if(loser.getLoseType()==null) {
                    loser.setLoseType(BiddingLoseType.OTHER);
                }
            }
        }
        Logger2.info(TAG, "bidding竞价完成，winner="+(winner==null?"null":winner.toWinMessage()));
        // This runs even when responses was empty, so a round with no bids still reaches the
        // failure path.
        afterDoRequest();
    }

    protected void afterDoRequest() {
        // Adapters are told the outcome before tryReport, so they hear it even when tryReport
        // returns false and stops the flow.
        biddingResultCallback(); // 调用渠道竞价结果回调
        if (!tryReport()) return;
        // When the round is not load-only, a winner that has an adapter is shown directly and
        // onAdSucceed is skipped. Load-only rounds, and winners without an adapter, go on to
        // onAdSucceed.
        if (!baseAdspot.isLoadOnly&&winner!=null&&winner.getAdapter()!=null) {
            winner.getAdapter().show();
            return;
        }
        // 广告完全失败
        if (winner==null) {
            // An error already set on the ad spot is kept; 9901 is used only when none exists.
            if (baseAdspot.getEmAdError()==null) {
                baseAdspot.setEmAdError(EmAdError.parseErr("9901"));
            }
            baseAdspot.onTotalFailed();
        } else {
            baseAdspot.onAdSucceed();
        }
    }

    /*** 廣告竞价结果，反馈渠道*/
    protected void biddingResultCallback() {
        if (responses==null||responses.isEmpty()) return;
        for (final BiddingResponse response : responses) {
            SdkSupplier supplier = response.getSupplier();
            // Cascade suppliers get neither a success nor a fail callback.
            if (supplier.getChannelRuleType() != RuleTypeEnum.bidding.getValue()) continue;// 仅竞价，忽略级联
            final BaseSupplierAdapter adapter = response.getAdapter();
            if (adapter==null) {continue;
            }
            try {
                if (response.isBiddingSuccess()) {
                    BiddingResponse loseResponse = response.getLossBidding();
                    // With no runner-up, the winner passes its own price and supplier as the
                    // second price.
                    if (loseResponse==null) {
                        loseResponse = response; // not bidding, 只有自己
                    }
                    int tempPrice = response.getEcpm();
                    Integer secondPrice = loseResponse.getEcpm();
                    SdkSupplier secondSupplier = loseResponse.getSupplier();
                    adapter.biddingSuccess(tempPrice, secondPrice, secondSupplier);
                } else {
                    // 调用渠道竞价结果回调
                    response.setWinBidding(winner);
                    // winPrice and winSupplier are null when no winner exists.
                    final Integer winPrice = winner==null?null:winner.getEcpm();// 竞价胜利者的价格
                    final BiddingLoseType loseType = response.getLoseType();
                    final SdkSupplier winSupplier = winner==null?null:winner.getSupplier();
                    // Loser callbacks run later on the report executor, so the values are captured
                    // in final locals first. Exceptions from biddingFail are only logged.
                    ReportExecutor.executor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.biddingFail(winPrice, loseType, winSupplier);
                            } catch (Throwable e) {
                                Logger2.info(TAG, "竞价失败异步回调异常", e);
                            }
                        }
                    });
                }
            } catch (Exception e) { Logger2.error(TAG, "竞价完成后调用渠道回调失败， " + e.getMessage());
            }
        }
    }

    /*** 获取当前广告价格*/
    @Override
    public int getPrice() {
        // 0 when no winner exists.
        return winner ==null ? 0 : winner.getEcpm();
    }

    /*** 取得竞价胜利者之后第二名的渠道*/
    @Override
    public int getSecondChannel() {
        // Returns channel 0 when there is no winner or no runner-up.
        if (winner ==null|| winner.getLossBidding()==null) {
            return 0;// 只有winner
        }
        BiddingResponse lb = this.winner.getLossBidding();
        SdkSupplier sdkSupplier = lb.getSupplier();
        return sdkSupplier.getChannel();
    }

    /*** 取得竞价胜利者之后第二名的价格，没有时返回当前价格*/
    @Override
    public int getSecondPrice() {
        if (winner ==null|| winner.getLossBidding()==null) {
            // Falls back to the winner's own price, or 0 when there is no winner.
            return getPrice(); // 只有winner
        }
        BiddingResponse lb = this.winner.getLossBidding();
        return lb.getEcpm();
    }

    /**
     * Forwarded to the parallel request when one exists; otherwise only logged.
     */
    @Override
    public void adapterDidFailed(SdkSupplier supplier) {
        if (biddingParallelRequest!=null) {
            biddingParallelRequest.adapterDidFailed(supplier);
        } else {
            Logger2.debug(TAG, "adapterDidFailed, but biddingParallelRequest null");
        }
    }

    @Override
    public void adapterDidSucceed(SdkSupplier supplier) {
        if (biddingParallelRequest!=null) {
            biddingParallelRequest.adapterDidSucceed(supplier);
        } else {
            Logger2.debug(TAG, "adapterDidSucceed, but biddingParallelRequest null");
        }
    }

    @Override
    public void doRequest() {
        if (biddingParallelRequest!=null) {
            // The parallel request's timeout is set before it starts; overtimeVo must be non-null
            // here.
            biddingParallelRequest.setTimeout(overtimeVo.getBiddingWaitTime());
            biddingParallelRequest.startRequest();
        } else {
            Logger2.debug(TAG, "doRequest, but biddingParallelRequest null");
        }
    }

    @Override
    public void destroy() {
    }
}
