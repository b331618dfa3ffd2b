/*
 * Describes one account a device is shared with: the account, creation date, image, phone,
 * authorize and annunciator flags, and the device's uid and name. It is Serializable. It matches
 * MultiSharedAccountBean field for field, except that it has no deviceType, no list item type and
 * no accessor for dateType.
 */
package com.sybelio.monitor.bean;

import java.io.Serializable;

public class SharedAccountBean implements Serializable {

    private String createdDate;
    private String userAccount;
    private String userImage;
    /**
     * authorize and annunciator are Strings that default to "0", so compare them with "0" rather
     * than an int.
     */
    private String authorize = "0";     //0具備權限 1等待確認   認證才可以看報警記錄 云台 5对讲
    private String annunciator = "0";   //0具备报警接收
    /**
     * No method in this class reads or writes dateType. It starts at 0.
     */
    private int dateType = 0;
    private String userPhone;
    private String deviceUid;
    private String deviceName;

    @Override
    public String toString() {
        return "SharedAccountBean{" +
                "userAccount='" + userAccount + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", userImage='" + userImage + '\'' +
                ", authorize='" + authorize + '\'' +
                '}';
    }

    public String getAnnunciator() {
        return annunciator;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * getUserImages and getauthorize differ from the field names userImage and authorize, so
     * callers must use these method names.
     */
    public String getUserImages() {
        return userImage;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getauthorize() {
        return authorize;
    }

    public void setAnnunciator(String annunciator) {
        this.annunciator = annunciator;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserImages(String userImage) {
        this.userImage = userImage;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setauthorize(String authorize) {
        this.authorize = authorize;
    }
}
