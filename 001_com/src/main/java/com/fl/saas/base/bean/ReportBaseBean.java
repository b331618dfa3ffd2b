/*
 * Base for ad report payloads that takes a fixed snapshot at construction. The constructor copies
 * the request id, placement, group, tag, price, test, track and advertiser ids from an AdSource,
 * and builds app and device info. The fields are final, so a later change to the AdSource does not
 * affect an existing report.
 */
package com.fl.saas.base.bean;

import com.fl.saas.common.saas.bean.AdSource;
import com.fl.saas.config.utils.DeviceUtil;

import org.json.JSONObject;

public abstract class ReportBaseBean {

    private final String id;
    private final String place_id;
    private final String group_id;
    private final String tagid;
    private final int price;

    private final String test_id;
    private final String track_id;
    private final int adv_id;
    private final AppInfo app;
    private final DeviceInfo device;
    private final String user_defined;
    private static final String version = "2.8.7";

    public ReportBaseBean(AdSource adSource) {
        this.id = adSource.req_id;
        this.place_id = adSource.place_id;
        this.group_id = adSource.group_id;
        this.tagid = adSource.tagid;
        this.price = adSource.getPrice();
        this.test_id = adSource.test_id;
        this.track_id = adSource.track_id;
        this.adv_id = adSource.adv_id;
        this.app = AppInfo.create();
        this.device = DeviceInfo.create();
        // The custom map is serialized to a JSON string once. When the map is null the field
        // becomes an empty string rather than null.
        this.user_defined = DeviceUtil.customMap != null ? new JSONObject(DeviceUtil.customMap).toString() : "";
    }

}
