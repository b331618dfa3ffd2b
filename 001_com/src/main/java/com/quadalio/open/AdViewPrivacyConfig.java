/*
 * Holds the privacy switches and optional device data that InitSDKManager.init stores in
 * OuterValueTable.config; when init is given null it substitutes a default-built instance. Values
 * can be set directly on the public fields or assembled through the nested Builder, whose build()
 * copies each of its fields into a new config. Location is a plain holder for a coordinate pair.
 */
package com.quadalio.open;

import java.util.List;

public class AdViewPrivacyConfig {
    public boolean personalizedEnable = true;               //个性化开关，默认为true
    public boolean canUseOAID = true;                       //是否能使用oaid,默认为true
    public boolean canUseLocation = false;                  //是否能使用位置信息，默认为false
    public boolean canUseWifiStatus = true;                 //是否能使用wifi状态，默认为true
    public boolean canGetAppList = false;                   //是否能获取手机应用列表，默认为false
    public boolean canUseAndroidId = true;                  //是否能使用设备androidId，默认为true
    public boolean canUseWriteExternal = false;             //是否能使用外存储权限，默认为false
    public boolean canUsePhoneState = false;                //是否能使用手机信息，默认为false

    /**
     * These default to the empty string here, but a config made by Builder.build() gets null for
     * them unless setOAID or setAndroidId was called, because the Builder leaves them unset.
     */
    public String oaid = "";                                //oaid
    public String androidId = "";                           //androidId

    /**
     * Null unless supplied, and reachable only through this public field, as with
     * personalizedEnable, canGetAppList and canUseWriteExternal, which have no getters.
     */
    public List<String> appList;                             //手机已安装应用列表
    public Location location = null;                         //用户位置

    public Location getLocation() {
        return location;
    }

    public String getAndroidId() {
        return androidId;
    }

    public boolean isCanUseAndroidId() {
        return canUseAndroidId;
    }

    public String getOaid() {
        return oaid;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isCanUseOAID() {
        return canUseOAID;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseWifiStatus() {
        return canUseWifiStatus;
    }

    /**
     * The boolean defaults match the outer class, so build() on an untouched Builder yields the
     * same switches as new AdViewPrivacyConfig(), differing only in the null oaid and androidId.
     */
    public static class Builder {
        public boolean personalizedEnable = true;
        public boolean canUseOAID = true;
        public boolean canUseLocation = false;
        public boolean canUseWifiStatus = true;
        public boolean canGetAppList = false;
        public boolean canUseAndroidId = true;
        public boolean canUseWriteExternal = false;
        public boolean canUsePhoneState = false;
        public String oaid;
        public String androidId;
        public Location location;
        public List<String> appList;

        /**
         * The list and the Location are assigned by reference, so later changes to the caller's
         * list show up in the built config; each build() call still returns a separate config
         * object.
         */
        public AdViewPrivacyConfig build() {
            AdViewPrivacyConfig adViewPrivacyConfig = new AdViewPrivacyConfig();

            adViewPrivacyConfig.canUseAndroidId = this.canUseAndroidId;
            adViewPrivacyConfig.personalizedEnable = personalizedEnable;
            adViewPrivacyConfig.canUseLocation = this.canUseLocation;
            adViewPrivacyConfig.canUseWifiStatus = this.canUseWifiStatus;
            adViewPrivacyConfig.canGetAppList = this.canGetAppList;
            adViewPrivacyConfig.canUseWriteExternal = this.canUseWriteExternal;
            adViewPrivacyConfig.canUseOAID = this.canUseOAID;
            adViewPrivacyConfig.canUsePhoneState = this.canUsePhoneState;
            adViewPrivacyConfig.oaid = this.oaid;
            adViewPrivacyConfig.androidId = this.androidId;
            adViewPrivacyConfig.appList = this.appList;
            adViewPrivacyConfig.location = this.location;


            return adViewPrivacyConfig;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setAppList(List<String> appList) {
            this.appList = appList;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setOAID(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Despite the is prefix, these set a flag and return this so calls can be chained before
         * build().
         */
        public Builder isCanUseAndroidId(boolean canUseAndroidId) {
            this.canUseAndroidId = canUseAndroidId;
            return this;
        }

        public Builder personalizedEnable(boolean enable) {
            this.personalizedEnable = enable;
            return this;
        }

        public Builder isCanUseLocation(boolean canUseLocation) {
            this.canUseLocation = canUseLocation;
            return this;
        }

        public Builder isCanUseWifiStatus(boolean canUseWifiStatus) {
            this.canUseWifiStatus = canUseWifiStatus;
            return this;
        }

        public Builder isCanGetAppList(boolean canGetAppList) {
            this.canGetAppList = canGetAppList;
            return this;
        }

        public Builder isCanUseWriteExternal(boolean canUseWriteExternal) {
            this.canUseWriteExternal = canUseWriteExternal;
            return this;
        }

        public Builder isCanUseOAID(boolean canUseOAID) {
            this.canUseOAID = canUseOAID;
            return this;
        }

        public Builder isCanUsePhoneState(boolean canUsePhoneState) {
            this.canUsePhoneState = canUsePhoneState;
            return this;
        }

    }


    /**
     * Keeps longitude and latitude as strings exactly as given, with no parsing or range check;
     * the constructor takes longitude first.
     */
    public static class Location {

        public String longitude;
        public String latitude;

        public Location(String longitude, String latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
