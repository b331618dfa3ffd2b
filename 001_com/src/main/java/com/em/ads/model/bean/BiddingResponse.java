/*
 * Holds one channel's bid result: its adapter, supplier, ecpm price, success flag and lose type,
 * plus links to a winning and a losing response. compareTo orders responses by ecpm from highest
 * to lowest. toWinMessage formats the supplier's tag, rule-type name, slot id and price as one
 * bracketed line.
 */
package com.em.ads.model.bean;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class BiddingResponse implements Comparable<BiddingResponse> {
    private boolean biddingSuccess;
    private int ecpm;
    private BaseSupplierAdapter adapter;
    private SdkSupplier supplier;
    private BiddingResponse winBidding;
    private BiddingResponse lossBidding;
    private BiddingLoseType loseType;

    /**
     * 竞价胜出信息
     */
    public String toWinMessage() {
        // supplier must be set, because it is read here with no null check. The ruleType shown is
        // the name looked up from the supplier's channelRuleType, not from its ruleType field.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[")
                .append("tag").append("=").append(supplier.getTag())
                .append(", ")
                .append("ruleType").append("=").append(RuleTypeEnum.getNameByValue(supplier.getChannelRuleType()))
                .append(", ")
                .append("channelSlotId").append("=").append(supplier.getAdspotId())
                .append(", ")
                .append("price").append("=").append(ecpm)
                .append("]");
        return stringBuilder.toString();
    }

    /**
     * Builds four responses that all have ecpm 1 and prints them as a JSON array before and after
     * sorting. Every comparison returns 0, and Collections.sort is stable, so the printed order
     * stays the insertion order.
     */
    public static void main(String[] args) {
        List<BiddingResponse> list = new ArrayList<>();
        BiddingResponse adapter = new BiddingResponse();
        adapter.setEcpm(1);

        BiddingResponse adapte4r = new BiddingResponse();
        adapte4r.setEcpm(1);
        list.add(adapte4r);

        BiddingResponse adapte5r = new BiddingResponse();
        adapte5r.setEcpm(1);
        list.add(adapte5r);

        BiddingResponse adapte6r = new BiddingResponse();
        adapte6r.setEcpm(1);
        list.add(adapte6r);

        list.add(adapter);
        System.out.printf(new JSONArray(list).toString());
        System.out.println();
        Collections.sort(list);
        System.out.printf(new JSONArray(list).toString());
    }

    /**
     * Sorts by ecpm in descending order: a lower ecpm than the other returns 1, so it moves later.
     * Example: 30 against 50 returns 1, so after Collections.sort the 50 comes first. Equal prices
     * return 0 and keep their relative order.
     */
    @Override
    public int compareTo(BiddingResponse another) {
        if (this.ecpm < another.getEcpm()) {
            return 1;
        } else if (this.ecpm == another.getEcpm()) {
            return 0;
        } else {
            return -1;
        }
    }

    public BaseSupplierAdapter getAdapter() {
        return adapter;
    }

    public int getEcpm() {
        return ecpm;
    }

    public BiddingLoseType getLoseType() {
        return loseType;
    }

    public BiddingResponse getLossBidding() {
        return lossBidding;
    }

    public SdkSupplier getSupplier() {
        return supplier;
    }

    public BiddingResponse getWinBidding() {
        return winBidding;
    }

    public boolean isBiddingSuccess() {
        return biddingSuccess;
    }


    public void setAdapter(BaseSupplierAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBiddingSuccess(boolean biddingSuccess) {
        this.biddingSuccess = biddingSuccess;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setLoseType(BiddingLoseType loseType) {
        this.loseType = loseType;
    }

    public void setLossBidding(BiddingResponse lossBidding) {
        this.lossBidding = lossBidding;
    }

    public void setSupplier(SdkSupplier supplier) {
        this.supplier = supplier;
    }

    public void setWinBidding(BiddingResponse winBidding) {
        this.winBidding = winBidding;
    }
}
