package com.sybelio.monitor.bean;

/**
 * A coupon the server offers on the live screen.
 */
public class CouponShowBean {
    public String couponName;
    public long couponId;
    public int useType;
    public String redirectUrl;
    public String popupTitle;
    public String expireTime;
    public String actionTitle;
}
