/*
 * Holds the data for one ad as a serializable set of public fields: identifiers, creative URLs and
 * text, tracker URL arrays, sizes, limits, timestamps and nested ad objects. The constructor fills
 * in defaults. After that, callers read and write the fields either directly or through getters
 * and setters that pass values straight through, with no checks or copies. getLimit, getMaxCount
 * and getMaxSize alone reshape what they return, turning a null field into 0. The touch setters at
 * the end store click coordinates and a view size in fields that carry other names, so the getters
 * of those fields then return the touch values.
 */
package com.quadalio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdData implements Serializable {
    /**
     * Keeping this value fixed lets serialized instances be read back; changing it makes
     * ObjectInputStream reject streams written earlier with InvalidClassException.
     */
    public static final long serialVersionUID = 8472182013671215462L;

    public String adId;
    public String landingPage;
    public String videoUrl;
    public String title;
    public String description;
    public String clickUrl;
    public String adCta;
    public String startDate;
    public String endDate;
    public String adTag;
    public String errorMessage;
    /**
     * The constructor does not touch score or the ints duration, width, height, priority and
     * status, so they start at 0.
     */
    public double score;
    /**
     * ad, trackingInfo, policy and ads are written out with the rest of the object, so any
     * non-null value there must itself be Serializable, or writeObject throws
     * NotSerializableException.
     */
    public AdInfo ad;
    public AdConfig2 trackingInfo;
    public ViewState policy;
    public ArrayList<AdInfo> ads;
    public int duration;
    public int width;
    public int height;
    /**
     * The constructor gives no String[] field an array; each stays null until set, so code that
     * loops over trackers or images must check for null first.
     */
    public String[] images;
    public int priority;
    public String[] videos;
    public int status;
    public String[] impressionTrackers;
    public String[] clickTrackers;
    public String[] viewTrackers;
    public String[] categories;
    public String videoError;
    /**
     * The constructor never sets maxDuration or skipOffset, so their getters return null on a new
     * object, not 0.
     */
    public Integer maxDuration;
    public Integer skipOffset;
    public String placement=null;
    public String creativeId=null;
    public String campaignId=null;
    public String advertiserId=null;
    public String bidId=null;
    public String placementId=null;
    public String sourceId=null;
    public Integer threshold;
    public String adIcon;
    public String headline;
    public String bannerUrl;
    public String previewUrl;
    public String templateId;
    public String htmlContent;
    public Integer skipDelay;
    public String actionText;
    public String shareText;
    public String deepLink;
    public String storeUrl;
    public String extraText;
    public Integer bannerHeight;
    public Integer bannerWidth;
    public String downloadUrl;
    /**
     * extras and headers map one key to several values; both start null.
     */
    public HashMap<String,String[]> extras;
    public HashMap<String, String[]> headers;
    public Integer delay;
    public Integer count;
    /**
     * The constructor puts the text (0,0,1000,1000) here; setBounds replaces it as given, with no
     * parsing or format check.
     */
    public String bounds;
    public Long lifetime;
    public Integer maxLoads;
    public Integer rank;
    public String subtitle;
    public Integer playMode;
    public Integer loadTime;
    public Integer maxSize;
    public Integer sortOrder;
    public Integer visibility;
    public Integer orientation;
    public Integer maxRetries;
    public Integer loadTimeout;
    public Integer rowsDefault;
    public Integer timeLimit;
    public Integer limit;
    public Integer maxCount;
    public long expireTime;
    public String label;
    public String[] playTrackers;
    public String[] rewardTrackers;
    public String[] skipTrackers;
    public String adDescription;
    public String adImage;
    public int sequence;
    public String[] closeTrackers;
    public int timeout;
    public String meta;
    public Integer retryCount;
    public Integer visibilityLevel;
    /**
     * The constructor sets startTime and viewTime to -999 but closeTime and lastClickTime to 0.
     */
    public long startTime;
    public long viewTime;
    public long closeTime;
    public long lastClickTime;
    public String adFormat;
    public String extraJson;
    public int rows;
    public int columns;
    public String shareDescription;
    public String shareLink;

    /**
     * Field initializers such as layoutType, clickMode and impressionMode = 1 run before this
     * body; every field the body does not name keeps the Java default of 0, false or null.
     */
    public AdData() {
        // One boxed zero is shared by all the Integer fields set to 0 below; Integer is immutable,
        // so a setter on one field swaps only that field's reference.
        Integer zero = 0;
        threshold = zero;
        adIcon = null;
        headline = null;
        bannerUrl = null;
        previewUrl = null;
        templateId = null;
        htmlContent = null;
        skipDelay = zero;
        actionText = null;
        shareText = null;
        deepLink = null;
        storeUrl = null;
        extraText = null;
        // A new object therefore reports a banner 320 wide and 50 high until the banner setters
        // run.
        bannerHeight = 50;
        bannerWidth = 320;
        downloadUrl = null;
        extras = null;
        headers = null;
        delay = zero;
        count = zero;
        bounds = "(0,0,1000,1000)";
        lifetime = 0L;
        // The chained assignment stores 2 in maxLoads and keeps the same Integer in two, which
        // sortOrder receives below, so both start at 2.
        Integer two = maxLoads = 2;
        rank = zero;
        subtitle = null;
        playMode = zero;
        loadTime = zero;
        maxSize = zero;
        sortOrder = two;
        // These eight Integer fields start at -1 rather than null, and the unboxing getters treat
        // the two differently: getLimit and getMaxCount return -1 on a new object, and 0 only
        // after the field is set to null.
        Integer minusOne = -1;
        visibility = minusOne;
        orientation = minusOne;
        maxRetries = minusOne;
        loadTimeout = minusOne;
        rowsDefault = minusOne;
        timeLimit = minusOne;
        limit = minusOne;
        maxCount = minusOne;
        expireTime = -1L;
        label = null;
        playTrackers = null;
        rewardTrackers = null;
        skipTrackers = null;
        adDescription = null;
        adImage = null;
        sequence = 0;
        closeTrackers = null;
        timeout = 30;
        // meta, adFormat, extraJson, shareDescription and shareLink start as empty strings, unlike
        // most other text fields, which start null.
        meta = "";
        retryCount = zero;
        visibilityLevel = zero;
        startTime = -999L;
        viewTime = -999L;
        closeTime = 0L;
        lastClickTime = 0L;
        adFormat = "";
        extraJson = "";
        // rows and columns start at 1 each, while rowsDefault starts at -1.
        rows = 1;
        columns = 1;
        shareDescription = "";
        shareLink = "";
    }

    /**
     * Any Throwable from the assignment is printed and dropped, so this setter never throws to its
     * caller.
     */
    public void setCloseTime(long time) {
        try {
            this.closeTime = time;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public String getAdCta() {
        return adCta;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setAdCta(String adCta) {
        this.adCta = adCta;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public double getScore() {
        return score;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the nested AdInfo reference, not a copy; ads holds a separate list of AdInfo values.
     */
    public AdInfo getAd() {
        return ad;
    }

    public AdConfig2 getTrackingInfo() {
        return trackingInfo;
    }

    public ViewState getPolicy() {
        return policy;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public Long getLifetime() {
        return lifetime;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * ads.
     */
    public ArrayList<AdInfo> getAds() {
        return ads;
    }

    public HashMap<String, String[]> getHeaders() {
        return headers;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public void setTrackingInfo(AdConfig2 trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void setPolicy(ViewState policy) {
        this.policy = policy;
    }

    /**
     * setUpX writes maxRetries too, so whichever call runs last decides what getMaxRetries
     * returns.
     */
    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setLifetime(Long lifetime) {
        this.lifetime = lifetime;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setAds(ArrayList<AdInfo> ads) {
        this.ads = ads;
    }

    public void setHeaders(HashMap<String, String[]> headers) {
        this.headers = headers;
    }

    /**
     * Stores the caller's array reference, so later writes into that array show up through
     * getImpressionTrackers.
     */
    public void setImpressionTrackers(String[] impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    public String[] getImpressionTrackers() {
        return impressionTrackers;
    }

    public long getViewTime() {
        return viewTime;
    }

    public Integer getLoadTimeout() {
        return loadTimeout;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Returns the stored map itself; a put through the result changes this object.
     */
    public HashMap<String, String[]> getExtras() {
        return extras;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public void setLoadTimeout(Integer loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public void setExtras(HashMap<String, String[]> extras) {
        this.extras = extras;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public String[] getCategories() {
        return categories;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setViewTrackers(String[] viewTrackers) {
        this.viewTrackers = viewTrackers;
    }

    public String[] getViewTrackers() {
        return viewTrackers;
    }

    public int getWidth() {
        return width;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setPlayTrackers(String[] playTrackers) {
        this.playTrackers = playTrackers;
    }

    public String[] getPlayTrackers() {
        return playTrackers;
    }

    public int getColumns() {
        return columns;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public Integer getSkipDelay() {
        return skipDelay;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSkipDelay(Integer skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSkipTrackers(String[] skipTrackers) {
        this.skipTrackers = skipTrackers;
    }

    public String[] getSkipTrackers() {
        return skipTrackers;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns 50 on a new object; after setBannerHeight(null) it returns null.
     */
    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setVideos(String[] videos) {
        this.videos = videos;
    }

    public String[] getVideos() {
        return videos;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the Integer as stored, so it can be null after setThreshold(null); only getLimit,
     * getMaxCount and getMaxSize map null to 0.
     */
    public Integer getThreshold() {
        return threshold;
    }

    public String getBidId() {
        return bidId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public void setRewardTrackers(String[] rewardTrackers) {
        this.rewardTrackers = rewardTrackers;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public int getStatus() {
        return status;
    }

    public Integer getBannerWidth() {
        return bannerWidth;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBannerWidth(Integer bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getRewardTrackers() {
        return rewardTrackers;
    }

    public int getPriority() {
        return priority;
    }

    public Integer getMaxDuration() {
        return maxDuration;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setMaxDuration(Integer maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String[] getImages() {
        return images;
    }

    public int getTimeout() {
        return timeout;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public int getDuration() {
        return duration;
    }

    public Integer getSkipOffset() {
        return skipOffset;
    }

    public String getTitle() {
        return title;
    }

    public void setSkipOffset(Integer skipOffset) {
        this.skipOffset = skipOffset;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Integer getVisibilityLevel() {
        return visibilityLevel;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setVisibilityLevel(Integer visibilityLevel) {
        this.visibilityLevel = visibilityLevel;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getCount() {
        return count;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setDownY writes timeLimit, so this returns the down y whenever that call ran after any
     * setTimeLimit.
     */
    public Integer getTimeLimit() {
        return timeLimit;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRowsDefault() {
        return rowsDefault;
    }

    public String getLabel() {
        return label;
    }

    public void setRowsDefault(Integer rowsDefault) {
        this.rowsDefault = rowsDefault;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Integer getDelay() {
        return delay;
    }

    public String getVideoError() {
        return videoError;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getPlayMode() {
        return playMode;
    }

    public String getAdId() {
        return adId;
    }

    public void setPlayMode(Integer playMode) {
        this.playMode = playMode;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public Integer getMaxLoads() {
        return maxLoads;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setLoadTime(Integer loadTime) {
        this.loadTime = loadTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getLoadTime() {
        return loadTime;
    }

    public String getPlacement() {
        return placement;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public Integer getRank() {
        return rank;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getBounds() {
        return bounds;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }


    /** Touch point where the click went down (x); the click macros read it. */
    public int errorCode;
    /**
     * adTitle and trackUrl have getters but no setters here, so they are filled by writing the
     * public fields.
     */
    public String adTitle;
    public String trackUrl;
    /** Why the ad lost its auction, as reported back. */
    public String rawData;
    /** 1: the video listener hears this ad's events. */
    public int layoutType = 1;
    /** Bid in cents. */
    public long price;
    /** 1: the ad is drawn in grey. */
    public int fadeTime;
    /**
     * clickMode and impressionMode start at 1 from these initializers and have getters but no
     * setters here.
     */
    public int clickMode = 1;
    public int impressionMode = 1;

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getClickMode() {
        return clickMode;
    }

    public String[] getCloseTrackers() {
        return closeTrackers;
    }

    public int getImpressionMode() {
        return impressionMode;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * A null limit becomes 0. No setter for limit exists here, so only direct field writes change
     * the constructor's -1: a new object returns -1, and after limit = null it returns 0.
     */
    public int getLimit() {
        return limit == null ? 0 : limit;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * The constructor leaves errorCode at the int default, so this returns 0 until setDownX runs.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Same null-to-0 rule as getLimit; because setUpY also writes maxCount, after setUpY(240) this
     * returns 240.
     */
    public int getMaxCount() {
        return maxCount == null ? 0 : maxCount;
    }

    /**
     * maxSize starts at 0 and no method here sets it, so this returns 0 unless the public field is
     * given another non-null value.
     */
    public int getMaxSize() {
        return maxSize == null ? 0 : maxSize;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * price has no setter here and is 0 on a new object.
     */
    public long getPrice() {
        return price;
    }

    /**
     * fadeTime is set neither by the constructor nor by any setter here, so this returns 0 unless
     * the public field is written.
     */
    public int getFadeTime() {
        return fadeTime;
    }

    /** Where the click went down and up, and the size of the view touched. */
    public void setDownX(int x) {
        errorCode = x;
    }

    /**
     * Each touch setter overwrites a field named for something else: down y goes to timeLimit, up
     * x to maxRetries, up y to maxCount, the width to loadTimeout and the height to sequence, so
     * whatever those fields held before is lost.
     */
    public void setDownY(int y) {
        timeLimit = y;
    }

    public void setUpX(int x) {
        maxRetries = x;
    }

    public void setUpY(int y) {
        maxCount = y;
    }

    /**
     * After setTrackX(720), the -1 default of loadTimeout is replaced and getLoadTimeout returns
     * 720.
     */
    public void setTrackX(int width) {
        loadTimeout = width;
    }

    /**
     * sequence is a plain int, so getSequence returns the height passed here with no null case,
     * replacing the constructor's 0.
     */
    public void setTrackY(int height) {
        sequence = height;
    }
}
