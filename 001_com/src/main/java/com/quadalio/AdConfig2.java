/*
 * Serializable settings for one video ad: type, titles, app and package names, size and duration,
 * timing values, and the URLs for landing, download, media, cover, sharing and tracking. The
 * number fields are boxed Integer, so any of them can hold null. The constructor gives defaults
 * only to description, closeTime, skipDelay and retryCount, so every other field except extraInfo
 * starts null. Callers read and write either through the public fields or through the matching
 * accessors, which touch the same fields.
 */
package com.quadalio;

import java.io.Serializable;

public class AdConfig2 implements Serializable {

    /**
     * Boxed, so it can hold null as well as the -1 the constructor gives it.
     */
    public Integer retryCount;

    public Integer adType;
    public String adTitle;
    public String videoTitle;
    public String description;
    public Integer duration;
    public Integer width;
    public Integer height;
    public String appName;
    public String packageName;
    public String downloadUrl;
    public String landingUrl;
    public String coverUrl;
    public String shareUrl;
    public String videoUrl;
    public Integer closeTime;
    public Integer skipDelay;
    public String thumbnailUrl;
    public String vastTag;
    public String extraInfo;
    public String endUrl;
    public String impressionUrl;
    public String closeUrl;
    public String clickUrl;

    /**
     * The defaults are an empty description, closeTime 0, and skipDelay and retryCount both -1.
     * extraInfo is set to null, the same as its default, and has no accessor.
     */
    public AdConfig2() {
        this.description = "";
        this.extraInfo = null;
        this.closeTime = 0;
        this.skipDelay = -1;
        this.retryCount = -1;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public void setEndUrl(String endUrl) {
        this.endUrl = endUrl;
    }

    /**
     * Returns null until setWidth runs, because the constructor leaves width unset, and assigning
     * that to an int throws NullPointerException. The same holds for getHeight, getDuration and
     * getAdType.
     */
    public Integer getWidth() {
        return this.width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getEndUrl() {
        return this.endUrl;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Starts as an empty string, so it is non-null unless setDescription(null) was called.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Reads -1 until set, and the setter also accepts null.
     */
    public Integer getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public boolean isValid() {
        return true;

    }

    /**
     * Reads -1 from construction until set.
     */
    public Integer getSkipDelay() {
        return skipDelay;
    }

    public void setSkipDelay(Integer skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    /**
     * Reads 0 from construction. Unboxing is safe from a null value only until setCloseTime(null)
     * is called.
     */
    public Integer getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Integer closeTime) {
        this.closeTime = closeTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Like the other URL getters here, this returns null until its setter runs, because the
     * constructor sets no URL.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getVastTag() {
        return vastTag;
    }

    public void setVastTag(String vastTag) {
        this.vastTag = vastTag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Null until setClickUrl runs. The value is stored exactly as given, with no URL checking.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
