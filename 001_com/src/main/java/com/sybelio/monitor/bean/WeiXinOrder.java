package com.sybelio.monitor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order as the server prepares it for the WeChat app.
 */
public class WeiXinOrder {
    private String id;
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName(value = "packages", alternate = {"packageValue"})
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String total_data;

    public String getId() {
        return id;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getTotal_data() {
        return total_data;
    }

    @Override
    public String toString() {
        return "WeiXinOrder{id='" + id + "', prepayid='" + prepayid + "', timestamp='" + timestamp + "'}";
    }
}
