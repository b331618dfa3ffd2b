/*
 * Serializable holder for a click outcome: deep link, package and app names, open type, fallback,
 * conversion, download, tracking and report URLs, plus a result code and a retry count. Fields are
 * public and start as null, except resultCode, which starts as "9999", and retryCount, which
 * starts at 0. openType has a setter but no getter.
 */
package com.quadalio;

import java.io.Serializable;

public class AdInfo implements Serializable {

    public String deepLink;
    public String packageName;
    public String appName;
    public String openType;
    public String fallbackUrl;
    /**
     * Stays "9999" until setResultCode runs or the public field is written directly.
     */
    public String resultCode = "9999";

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Plain counter with no bounds check, so any int, including a negative one, is accepted.
     */
    public int retryCount = 0;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * These four URL fields take no validation, and null is allowed.
     */
    public String conversionUrl;
    public String downloadUrl;
    public String trackingUrl;
    public String reportUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getConversionUrl() {
        return conversionUrl;
    }

    public void setConversionUrl(String conversionUrl) {
        this.conversionUrl = conversionUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }


    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
