/*
 * Describes one account a device is shared with: the account, creation date, image, phone, and
 * permission and alarm flags, plus the device's uid, name and type. It implements the imported
 * MultiItemEntity, whose getItemType lets a multi-type list adapter choose a layout per item; here
 * that type is dateType. It is also Serializable.
 */
package com.sybelio.monitor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MultiSharedAccountBean implements MultiItemEntity, Serializable {

    private String userAccount;
    private String createdDate;

    private String userImage;
    private String authorize = "0";     //0具備權限 1等待確認   認證才可以看報警記錄 云台 5对讲
    private String annunciator = "0";   //0具备报警接收
    /**
     * Also serves as the item's view type, because getItemType returns it. Calling setDateType
     * therefore changes which layout the adapter picks. It is 0 unless set.
     */
    private int dateType = 0;
    private String userPhone;
    private String deviceUid;
    private String deviceName;
    private String deviceType;

    @Override
    public String toString() {
        // The output is labelled SharedAccountBean rather than this class's name. It prints only
        // the account, date, image and authorize.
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

    public int getDateType() {
        return dateType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    /**
     * Returns dateType rather than a separate field, so both names refer to one value.
     */
    @Override
    public int getItemType() {
        return dateType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * These accessors are named userImages while the field is userImage, and
     * getauthorize/setauthorize start in lowercase. Callers must use these exact method names.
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

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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
