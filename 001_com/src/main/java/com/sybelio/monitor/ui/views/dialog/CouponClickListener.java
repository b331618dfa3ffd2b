/*
 * Callback receiving a coupon's redirect URL, use type and id.
 */
package com.sybelio.monitor.ui.views.dialog;

public interface CouponClickListener {
    void gotoUse( String redirectUrl, int useType, long couponId);
}
