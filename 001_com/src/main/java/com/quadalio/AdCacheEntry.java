/*
 * Serializable record of one cached ad resource: its source URL and local path, content type and
 * ad id, the HTML, video and image URLs tied to it, and its checksum, size, retry count, status
 * and last error. It holds no logic. Callers use either the public fields or the plain accessors,
 * and both reach the same fields.
 */
package com.quadalio;

import java.io.File;
import java.io.Serializable;

public class AdCacheEntry implements Serializable {

    public String remoteUrl = null;
    public String localPath = null;
    public String contentType = null;
    public String adId = null;
    /**
     * Has no initializer, so like the three URL arrays below it, it starts as null.
     */
    public String cacheKey;
    /**
     * The setters store the caller's array itself rather than a copy, so later changes to that
     * array show through the getters.
     */
    public String[] htmlUrls;
    public String[] videoUrls;
    public String[] imageUrls;
    /**
     * java.io.File is Serializable and keeps its path when the entry is serialized.
     */
    public File cacheFile = null;
    public File cacheDir = null;
    public String checksum = null;
    /**
     * totalSize and retries have no accessors, so they are read and written only through the
     * public fields.
     */
    public long totalSize = 0;
    public int retries = 0;
    public String errorMessage = null;
    public int status = 0;


    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setVideoUrls(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String[] getVideoUrls() {
        return this.videoUrls;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String[] getImageUrls() {
        return this.imageUrls;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHtmlUrls(String[] htmlUrls) {
        this.htmlUrls = htmlUrls;
    }

    public String[] getHtmlUrls() {
        return this.htmlUrls;
    }

    public int getStatus() {
        return status;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
