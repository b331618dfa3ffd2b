package com.sybelio.monitor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One alarm of the server's alarm list; timeStamp is "yyyy-MM-dd HH:mm:ss".
 */
public class Alarm2Bean {
    private Long id;
    private String userAccount;
    private String deviceUid;
    private String deviceName;
    private String moduleName;
    private int type;
    private String timeStamp;
    private String imageName;
    @SerializedName(value = "imageUrl", alternate = {"picture"})
    private String imageUrl;

    public Long getId() {
        return id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getType() {
        return type;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
