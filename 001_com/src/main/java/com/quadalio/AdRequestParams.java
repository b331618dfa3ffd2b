/*
 * Holds the settings of one ad request as a serializable value object: app, device and session
 * identity strings, filter arrays, numeric limits, and a status and error code. Every field is
 * public, so the getters and setters are a convenience and other code may read or write the fields
 * directly. The only logic is in the defaults: status and errorCode start at 0 and interval starts
 * at -1.
 */
package com.quadalio;

import java.io.Serializable;

/**
 * Every field is a String, String array, Integer or int, all serializable types, so default Java
 * serialization covers the whole object, arrays included.
 */
public class AdRequestParams implements Serializable {

    /**
     * brand, bidToken and adType have setters but no getters, so they can only be read through the
     * public fields.
     */
    public String requestUrl; // 请求地址
    public String appId;
    public String channelId;
    public String userAgent;
    public String packageName;

    public String model;
    public String country;
    public String carrier;
    public String osVersion;
    public String deviceId;
    public String region;
    public String token;

    public String sessionId;
    public String locale;
    public String version;
    public String sdkVersion;

    public String referer;

    public String extra;


    /**
     * The array setters store the reference they are given, and the getters return that same
     * reference, so a caller that later changes the array also changes this request; a null array
     * stays null.
     */
    public String[] excludeIds; // 排除广告id
    public String[] blockUrls; // 屏蔽URL列表
    public String[] tags;
    public String[] categories;
    public String[] keywords;
    /**
     * These Integer fields have no initializer, so they are null until set; unboxing an unset one
     * into an int, for example int t = getTimeout(), throws NullPointerException.
     */
    public Integer priority;
    public Integer maxSize;
    public Integer cacheTime;
    public Integer interval;
    public Integer retryCount;
    public Integer timeout;

    /**
     * Unlike the other Integer fields, these two start at 0, so reading and unboxing them works on
     * a new instance before any set call.
     */
    public Integer status = 0;
    public Integer errorCode = 0; // 错误码
    public String brand;

    /**
     * Goes through the setter, so a new instance returns -1 from getInterval rather than null; a
     * later setInterval(null) brings back null.
     */
    public AdRequestParams() {
        this.setInterval(-1);
    }

    /**
     * 获取广告请求状态
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * 设置请求状态
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }

    public void setBlockUrls(String[] blockUrls) {
        this.blockUrls = blockUrls;
    }

    public String[] getBlockUrls() {
        return this.blockUrls;
    }

    /**
     * 获取广告请求错误码
     * @return 错误码
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * 设置广告请求错误码
     * @param errorCode 错误码
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setExcludeIds(String[] excludeIds) {
        this.excludeIds = excludeIds;
    }

    public String[] getExcludeIds() {
        return excludeIds;
    }

    /**
     * 获取广告缓存时间
     * @return 缓存时间
     */
    public Integer getCacheTime() {
        return cacheTime;
    }


    /**
     * 获取广告接口版本号
     * @return 版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置广告缓存时间
     * @param cacheTime 缓存时间
     */
    public void setCacheTime(Integer cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     *  设置广告接口版本号
     * @param version 版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }


    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public String[] getKeywords() {
        return this.keywords;
    }

    public Integer getMaxSize() {
        return this.maxSize;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getTags() {
        return this.tags;
    }

    public Integer getRetryCount() {
        return this.retryCount;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public String[] getCategories() {
        return this.categories;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }


    /**
     * 获取广告优先级
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * 获取自定义扩展内容
     * @return 自定义扩展内容
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置广告优先级
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * 设置自定义扩展内容
     * @param extra 自定义扩展内容
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getInterval() {
        return interval;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

	/**
	 * 获取token
     */
	public String getToken() {
		return this.token;
	}

	/**
	 * 设置token
     */
	public void setToken(String token) {
		this.token = token;
	}

	
	/**
	 * 设置品牌
	 */

	public void setBrand(String brand) {
		this.brand = brand;
	}

    /** Kind of ad asked for: 6 reward video, 7 silent video. */
    public int adType;
    public String bidToken;

    /**
     * adType is a primitive int with no initializer, so an instance whose type was never set holds
     * 0, which is neither of the two kinds listed above.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }
}
