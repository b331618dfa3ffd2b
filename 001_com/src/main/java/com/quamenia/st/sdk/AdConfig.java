package com.quamenia.st.sdk;

/**
 * AdvistaSdk 配置项。
 */
public abstract class AdConfig {
    /**
     * 是否使用个性化推荐（默认 true）。
     */
    public boolean isUsePersonalRecommend() { return true; }

    /** 是否允许获取 AndroidId（默认 true）。 */
    public boolean isCanGetAndroidId() { return true; }

    /** 获取 AndroidId（默认空串，由宿主注入）。 */
    public String getAndroidId() { return ""; }

    /** 是否允许获取 Mac 地址（默认 true）。 */
    public boolean isCanGetMac() { return true; }

    /** 获取 Mac 地址（默认空串，由宿主注入）。 */
    public String getMac() { return ""; }

    /** 是否允许获取 IMEI/设备 ID（默认 true）。 */
    public boolean isCanGetImei() { return true; }

    /** 获取 IMEI/设备 ID（默认空串，由宿主注入）。 */
    public String getImei() { return ""; }

    /** 是否允许获取 OAID（默认 true）。 */
    public boolean isCanGetOaid() { return true; }

    /** 获取 OAID（默认空串，由宿主注入）。 */
    public String getOaid() { return ""; }

    /** 是否允许获取地理位置（默认 true）。 */
    public boolean isCanGetGeo() { return true; }

    /** 获取地理位置信息（默认空串，由宿主注入）。 */
    public String getGeo() { return ""; }

    /** 是否允许获取已安装应用列表（默认 true）。 */
    public boolean isCanGetAppList() { return true; }

    /** 是否允许获取 Wi-Fi 状态（默认 true）。 */
    public boolean isCanGetWifiState() { return true; }

    /** 是否输出 DEBUG 日志（默认 false）。 */
    public boolean isDebug() { return false; }
}
