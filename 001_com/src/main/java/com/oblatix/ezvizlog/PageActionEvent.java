/*
 * Page-flow event that Gson serializes under short field names, created with the fixed id
 * "app_page_flow_tob" passed to the CommonEvent constructor. The device serial and model are
 * attached afterwards through setDeviceInfo.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

public class PageActionEvent extends CommonEvent {

    @SerializedName("page")
    private String page;
    @SerializedName("type")
    private int type;
    @SerializedName("stayTime")
    private long stayTime; //页面驻留时长
    @SerializedName("st")
    private long st; //页面驻留时长

    @SerializedName("did")
    private String deviceSerial;
    @SerializedName("dm")
    private String deviceModel;

    /**
     * The stay time stays 0 in both serialized duration fields.
     */
    public PageActionEvent(String page, int type) {
        super("app_page_flow_tob");
        this.page = page;
        this.type = type;
    }

    public PageActionEvent(String page, int type, long stayTime) {
        super("app_page_flow_tob");
        this.page = page;
        this.type = type;
        this.stayTime = stayTime;
        // The same duration is written under both the "stayTime" and the "st" keys.
        this.st = stayTime;
    }

    public void setDeviceInfo(String deviceSerial, String deviceModel) {
        this.deviceSerial = deviceSerial;
        this.deviceModel = deviceModel;
    }
}
