/*
 * Holds the figures for one data card: its identifiers, activation and package end dates, network
 * status, real-name flag, and this month's remaining and used flow. The constructor sets all nine
 * values at once. Each value then has a plain getter and setter, and nothing is checked or derived
 * here.
 */
package com.sybelio.monitor.bean;

import java.math.BigDecimal;

public class FlowCardInfoBean {

    private String iccid;                //卡号
    private String msisdn;            //手机号
    private String activateDate;        //激活日期
    private String packageEndDate;    //有效期截止时间
    private String cardStatus;        //在网状态
    /**
     * Kept as a primitive int, so unlike remainFlowType it can never be null.
     */
    private int isRealName;            //实名认证
    /**
     * BigDecimal keeps amounts exact. Compare them with compareTo rather than equals, because
     * equals also checks scale (1.0 does not equal 1.00).
     */
    private BigDecimal monthRemainFlow;//剩余流量
    private BigDecimal monthUseFlow;    //月套餐内已使用的流量
    /**
     * This is a boxed Integer and may be null. Comparing it with an int literal unboxes it, which
     * throws NullPointerException when the value is null.
     */
    private Integer remainFlowType;    //剩余流量类型 1：手机卡流量  2：物联网卡流量

    /**
     * Parameters follow the field order. The two String dates and the two BigDecimal amounts sit
     * side by side, so swapped arguments still compile.
     */
    public FlowCardInfoBean(String iccid, String msisdn, String activateDate, String packageEndDate, String cardStatus, int isRealName, BigDecimal monthRemainFlow, BigDecimal monthUseFlow, Integer remainFlowType) {
        this.iccid = iccid;
        this.msisdn = msisdn;
        this.activateDate = activateDate;
        this.packageEndDate = packageEndDate;
        this.cardStatus = cardStatus;
        this.isRealName = isRealName;
        this.monthRemainFlow = monthRemainFlow;
        this.monthUseFlow = monthUseFlow;
        this.remainFlowType = remainFlowType;
    }

    public String getActivateDate() {
        return activateDate;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getIccid() {
        return iccid;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public BigDecimal getMonthRemainFlow() {
        return monthRemainFlow;
    }

    public BigDecimal getMonthUseFlow() {
        return monthUseFlow;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public Integer getRemainFlowType() {
        return remainFlowType;
    }

    public void setActivateDate(String activateDate) {
        this.activateDate = activateDate;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public void setMonthRemainFlow(BigDecimal monthRemainFlow) {
        this.monthRemainFlow = monthRemainFlow;
    }

    public void setMonthUseFlow(BigDecimal monthUseFlow) {
        this.monthUseFlow = monthUseFlow;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPackageEndDate(String packageEndDate) {
        this.packageEndDate = packageEndDate;
    }

    public void setRemainFlowType(Integer remainFlowType) {
        this.remainFlowType = remainFlowType;
    }
}
