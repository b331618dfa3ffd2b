package com.quamenia.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * What an aggregated ad check sends about the slot, the app, the device, the place and the user,
 * with the request's id and start time. Wrapper-typed fields left null are not sent.
 */
public class AdRequestInfo {
    public static class SlotInfo {
        public Integer pos;
        public Integer height;
        public Integer width;
    }

    public static class AppInfo {
        public String appName;
        public String appPackage;
        public int appVersion;
        public Boolean isPaid;
    }

    public static class DeviceInfo2 {
        public String osType;
        public String osVersion;
        public String androidId;
        public String deviceType;
        public String vendor;
        public String brand;
        public String model;
        public Integer dpi;
        public Float density;
        public Integer screenWidth;
        public Integer screenHeight;
        public String userAgent;
        public String networkType;
        public String operatorType;
        public String ip;
        public String oaid;
        public String bootTime;
        public double updateTime;
    }

    public static class GeoInfo {
        public String lon;
        public String lat;
    }

    public static class UserInfo {
        public List<String> installedPkgs = new ArrayList<>();
    }

    public String requestId;
    /** 请求发起时间（毫秒） */
    public long time;
    public String apiVersion;
    public Long timestamp;
    public SlotInfo slotInfo = new SlotInfo();
    public AppInfo appInfo = new AppInfo();
    public DeviceInfo2 deviceInfo = new DeviceInfo2();
    public GeoInfo geoInfo = new GeoInfo();
    public UserInfo userInfo = new UserInfo();
}
