// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.common.saas.bean;

/** One network slot of a placement, as the FL config serves it. */
public class AdSource {
    public String req_id;
    public String place_id;
    public String group_id;
    public String app_id;
    public String tagid;
    public String test_id;
    public String track_id;
    public int adv_id;
    public int price;
    public boolean isC2SBidAd;
    public boolean autoClose;

    public int getPrice() {
        return price;
    }

    public boolean isAutoClose() {
        return autoClose;
    }
}
