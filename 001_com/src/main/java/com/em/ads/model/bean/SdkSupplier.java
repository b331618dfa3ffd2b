/*
 * Describes one channel ad slot. Gson fills it from the channel app, slot and token keys, and
 * slot-level values such as the em slot id, ad type, rule types and overtime are set on it
 * afterwards. The three timeout getters look up GlobalConst.overtimeMap by emSlotId, fall back to
 * the local overtime, and return the chosen value multiplied by 1000. requestStart and requestEnd
 * record wall-clock times that getRequestDuration subtracts, and compareTo orders suppliers by
 * ascending priority.
 */
package com.em.ads.model.bean;

import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.vo.OvertimeVo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告位实体
 */
public class SdkSupplier implements Comparable<SdkSupplier>, Serializable {

    @SerializedName(value = "channelAppCode")
    public String appId;
    @SerializedName(value = "channelSlotCode")
    public String adspotId;
    /**
     * index and versionTag stay at -1 until they are set.
     */
    public int index = -1;
    @SerializedName(value = "channelToken")
    public String channelToken;
    private Integer ecpm;
    private Integer channel;
    /**
     * This is the key into GlobalConst.overtimeMap. It stays 0 until it is set, so until then the
     * timeouts use whatever entry is stored under 0, if any.
     */
    private Integer emSlotId = 0;
    private Integer emAdType = 0;
    public String tag = "";

    public int versionTag = -1;

    // 质量分组标记
    public String ruleTag = "";
    /**
     * Set from the slot's own rule type. It is separate from channelRuleType, which holds the enum
     * value of the requested rule name.
     */
    private int ruleType = 2;
    // 请求耗时标记
    private long requestStart;
    private long requestEnd;
    //竞胜广告优先级
    public int priority = 1;

    private int overtime;
    private String reqId;

    /**
     * Uses only the configured bidding wait when it is positive; otherwise it uses the combined
     * getOvertime value. Example: a biddingWaitTime of 3 gives 3000, while null or 0 gives
     * getOvertime().
     */
    public int getBiddingOvertime() {
        OvertimeVo vo = GlobalConst.overtimeMap.get(emSlotId);
        int biddingWaitTime = 0;
        if (vo != null && vo.getBiddingWaitTime() != null) {
            biddingWaitTime = vo.getBiddingWaitTime();
        }

        if (biddingWaitTime > 0) {
            biddingWaitTime = biddingWaitTime * 1000;
        } else {
            biddingWaitTime = getOvertime();
        }
        return biddingWaitTime;
    }

    /**
     * Adds the configured bidding and waterfall waits, counting a missing one as 0. If the sum is
     * not positive, it uses the overtime field instead, then multiplies by 1000. Example: 2 and 3
     * give 5000; no map entry with overtime 4 gives 4000; overtime 0 gives 0.
     */
    public int getOvertime() {
        OvertimeVo vo = GlobalConst.overtimeMap.get(emSlotId);
        int biddingWaitTime = 0;
        if (vo != null) {
            if (vo.getBiddingWaitTime() != null) {
                biddingWaitTime += vo.getBiddingWaitTime();
            }
            if (vo.getWaterfallOverTime() != null) {
                biddingWaitTime += vo.getWaterfallOverTime();
            }
        }
        if (biddingWaitTime <= 0) {
            biddingWaitTime = overtime;
        }
        biddingWaitTime *= 1000;
        return biddingWaitTime;
    }

    /**
     * Same fallback as getBiddingOvertime but for the waterfall wait: 5 gives 5000, and a missing
     * or non-positive value gives getOvertime().
     */
    public int getWaterfallOvertime() {
        OvertimeVo vo = GlobalConst.overtimeMap.get(emSlotId);
        int biddingWaitTime = 0;
        if (vo != null && vo.getWaterfallOverTime() != null) {
            biddingWaitTime = vo.getWaterfallOverTime();
        }

        if (biddingWaitTime > 0) {
            biddingWaitTime = biddingWaitTime * 1000;
        } else {
            biddingWaitTime = getOvertime();
        }
        return biddingWaitTime;
    }

    public void requestEnd() {
        requestEnd = System.currentTimeMillis();
    }

    public void requestStart() {
        requestStart = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "SdkSupplier{" +
                "tag='" + tag + '\'' +
                ", appId='" + appId + '\'' +
                ",adspotId='" + adspotId + '\'' +
                ", channel=" + channel +
                ", emAdType=" + emAdType +
                ", ruleType=" + ruleType +
                '}';
    }

    /**
     * Sorts by priority in ascending order, so priority 1 comes before 2; equal priorities compare
     * as 0.
     */
    @Override
    public int compareTo(SdkSupplier other) {
        if (this.priority < other.priority) {
            return -1;
        } else if (this.priority == other.priority) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 if requestStart was never called. If requestEnd was not called, it records the
     * end time now, so later calls return that same duration instead of one that keeps growing.
     */
    public long getRequestDuration() {
        if (requestStart == 0) {
            return -1;
        }
        if (requestEnd == 0) {
            requestEnd = System.currentTimeMillis();
        }
        return requestEnd - requestStart;
    }

    public int adStatus = -1;

    public int getAdStatus() {
        return adStatus;
    }

    public String getAdspotId() {
        return adspotId;
    }

    public String getAppId() {
        return appId;
    }

    public Integer getChannel() {
        return channel;
    }

    /**
     * Returns the field declared at the end of the class, which is 0 until setChannelRuleType is
     * called.
     */
    public int getChannelRuleType() {
        return channelRuleType;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public Integer getDefaultEcpm() {
        return ecpm;
    }

    public Integer getEmAdType() {
        return emAdType;
    }

    public Integer getEmSlotId() {
        return emSlotId;
    }

    public int getIndex() {
        return index;
    }

    public int getPriority() {
        return priority;
    }

    public String getReqId() {
        return reqId;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public String getRuleTag() {
        return ruleTag;
    }

    public int getRuleType() {
        return ruleType;
    }

    public String getTag() {
        return tag;
    }

    public int getVersionTag() {
        return versionTag;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void setAdspotId(String adspotId) {
        this.adspotId = adspotId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setChannelRuleType(int channelRuleType) {
        this.channelRuleType = channelRuleType;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public void setEcpm(Integer ecpm) {
        this.ecpm = ecpm;
    }

    public void setEmAdType(Integer emAdType) {
        this.emAdType = emAdType;
    }

    public void setEmSlotId(Integer emSlotId) {
        this.emSlotId = emSlotId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRuleTag(String ruleTag) {
        this.ruleTag = ruleTag;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersionTag(int versionTag) {
        this.versionTag = versionTag;
    }

    private int channelRuleType;

}
