/*
 * Describes one alarm record: the device's uid and name, the image's name and URL, a timestamp, a
 * type and a module name. Every field is a String with a plain getter and setter, so nothing is
 * parsed or checked here.
 */
package com.sybelio.monitor.bean;

public class RedisAlarmBean {

    private String deviceUid;
    private String imageName;
    /**
     * The timestamp stays a String, so callers must parse it before comparing times. String order
     * matches time order only for fixed-width formats.
     */
    private String timeStamp;
    private String type;
    private String moduleName;
    private String deviceName;
    private String imageUrl;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getType() {
        return type;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
