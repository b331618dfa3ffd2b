/*
 * Holds one ad's metadata: identifiers, creative URLs, text, pricing, app details and a layout
 * size. The Builder constructor copies values through the Builder's static accessors and then
 * derives extraParamsText, the imageUrls list, and width and height. release frees the attached
 * resource and then notifies a listener. The order of the derivation steps matters: the cover
 * fallback acts only when collectImageUrls left no URL, and the first image's size then overwrites
 * any size taken from the cover.
 */
package com.quamenia.adcode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdInfo {
    public String label;
    /**
     * Optional; notified at the end of release, after the resource has been released.
     */
    public ReleaseListener releaseListener;
    /**
     * Filled from images, or from the cover as a fallback, in the Builder constructor; stays null
     * when neither supplies a URL.
     */
    public List<String> imageUrls;
    /**
     * Released by release when non-null.
     */
    public AdResource resource;
    /**
     * These pricing values default to 0.0; only ratio is copied from the builder.
     */
    public double ecpm = 0.0;
    public double floorPrice = 0.0;
    public double ratio = 0.0;
    /**
     * Changed through setShown; starts as false.
     */
    public boolean shown = false;
    public String appId;
    public String adId;
    public String slotId;
    public int adType;
    /**
     * Source for imageUrls and, through its first entry, for width and height.
     */
    public List<ImageInfo> images;
    /**
     * Fallback image, used only when images yields no URL.
     */
    public CoverInfo cover;
    public int interactionType;
    public int style;
    public int templateId;
    public int duration;
    public String title;
    public String description;
    public String iconUrl;
    public String brand;
    public String buttonText;
    public String landingUrl;
    public String deepLink;
    public String packageName;
    public int materialType;
    public String videoUrl;
    public String downloadUrl;
    public long timestamp;
    public String requestId;
    public String extraData;
    /**
     * The builder's map reference is assigned as is; extraParamsText is derived from it once, at
     * construction.
     */
    public Map<String, String> extraParams;
    public String dealId;
    public String bidId;
    public String sign;
    public Map<String, ExtraInfo> extraInfos;
    public String source;
    public int position;
    public int interval;
    public int countdown;
    public int skipTime;
    public String appVersion;
    public String developer;
    public String privacyUrl;
    public int level;
    public String note;
    public JSONArray rules;
    /**
     * Snapshot of extraParams.toString() taken at construction; later edits to the map do not
     * change it.
     */
    public String extraParamsText;
    public AdDetail detail;
    /**
     * Width and height are set from the cover when its values are above zero, then overwritten by
     * the first image when that entry is non-null.
     */
    public int width;
    public int height;

    /**
     * Leaves every field at its default; imageUrls, width and height are only derived by the
     * Builder constructor or by calling the helpers directly.
     */
    public AdInfo() {
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getSource() {
        return this.source;
    }

    public String getExtraParamsText() {
        return this.extraParamsText;
    }

    public String getDealId() {
        return this.dealId;
    }

    public String getBidId() {
        return this.bidId;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public AdResource getResource() {
        return this.resource;
    }

    public double getFloorPrice() {
        return this.floorPrice;
    }

    public double getRatio() {
        return this.ratio;
    }

    public double getEcpm() {
        return this.ecpm;
    }

    public int getInteractionType() {
        return this.interactionType;
    }

    /**
     * Releases the resource before notifying the listener. Either may be null, and nothing
     * prevents a repeated call from repeating both steps.
     */
    public void release() {
        AdResource resource = this.resource;
        if (resource != null) {
            resource.release();
        }
        ReleaseListener listener = this.releaseListener;
        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * Rebuilds imageUrls only when images is non-empty, skipping null entries and null URLs, so
     * the result can be an empty list. A null or empty images list leaves any earlier imageUrls
     * untouched.
     */
    public void collectImageUrls() {
        List<ImageInfo> images = this.images;
        if (images != null && images.size() > 0) {
            this.imageUrls = new ArrayList<>();
            for (ImageInfo image : this.images) {
                if (image != null) {
                    String url = image.url;
                    if (url != null) {
                        this.imageUrls.add(url);
                    }
                }
            }
        }
    }

    /**
     * Uses the cover as the only image when no image urls were collected.
     */
    public final void applyCoverFallback() {
        // An empty list counts the same as null here, so a list from collectImageUrls with every
        // URL skipped still triggers the fallback.
        List<String> list = this.imageUrls;
        if (list == null || list.isEmpty()) {
            CoverInfo cover = this.cover;
            // A null cover or an empty cover URL leaves imageUrls, width and height unchanged.
            if (cover != null && !TextUtils.isEmpty(cover.url)) {
                CoverInfo current = this.cover;
                int coverWidth = current.width;
                // Sizes change only for cover dimensions above zero, so a 0 by 0 cover keeps
                // whatever width and height were already set.
                if (coverWidth > 0) {
                    this.width = coverWidth;
                }
                int coverHeight = current.height;
                if (coverHeight > 0) {
                    this.height = coverHeight;
                }
                (this.imageUrls = new ArrayList<>()).add(this.cover.url);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSign() {
        return this.sign;
    }

    /**
     * Copies builder values in the order shown; the derived fields are computed only after every
     * copy has finished.
     */
    public AdInfo(Builder builder) {
        this.appId = Builder.getAppId(builder);
        this.adId = Builder.getAdId(builder);
        this.slotId = Builder.getSlotId(builder);
        this.adType = Builder.getAdType(builder);
        this.images = Builder.getImages(builder);
        this.cover = Builder.getCover(builder);
        Builder.getTag(builder);
        Builder.getFlags(builder);
        this.interactionType = Builder.getInteractionType(builder);
        this.style = Builder.getStyle(builder);
        this.templateId = Builder.getTemplateId(builder);
        Builder.getCategory(builder);
        this.duration = Builder.getDuration(builder);
        this.title = Builder.getTitle(builder);
        this.description = Builder.getDescription(builder);
        this.iconUrl = Builder.getIconUrl(builder);
        this.brand = Builder.getBrand(builder);
        this.buttonText = Builder.getButtonText(builder);
        Builder.getChannel(builder);
        this.landingUrl = Builder.getLandingUrl(builder);
        this.deepLink = Builder.getDeepLink(builder);
        this.packageName = Builder.getPackageName(builder);
        this.materialType = Builder.getMaterialType(builder);
        this.videoUrl = Builder.getVideoUrl(builder);
        this.downloadUrl = Builder.getDownloadUrl(builder);
        this.timestamp = Builder.getTimestamp(builder);
        this.requestId = Builder.getRequestId(builder);
        this.extraData = Builder.getExtraData(builder);
        this.extraParams = Builder.getExtraParams(builder);
        this.dealId = Builder.getDealId(builder);
        this.bidId = Builder.getBidId(builder);
        this.sign = Builder.getSign(builder);
        this.extraInfos = Builder.getExtraInfos(builder);
        Builder.getPriority(builder);
        this.source = Builder.getSource(builder);
        Builder.getRetryCount(builder);
        this.position = Builder.getPosition(builder);
        this.interval = Builder.getInterval(builder);
        this.countdown = Builder.getCountdown(builder);
        this.skipTime = Builder.getSkipTime(builder);
        this.appVersion = Builder.getAppVersion(builder);
        this.developer = Builder.getDeveloper(builder);
        this.privacyUrl = Builder.getPrivacyUrl(builder);
        this.ratio = Builder.getRatio(builder);
        this.level = Builder.getLevel(builder);
        this.note = Builder.getNote(builder);
        this.rules = Builder.getRules(builder);
        Builder.getTraceId(builder);
        // A null map leaves extraParamsText null.
        Map<String, String> extraParams = this.extraParams;
        if (extraParams != null) {
            this.extraParamsText = extraParams.toString();
        }
        // Order matters because applyCoverFallback inspects what collectImageUrls produced.
        // Example: images holds one entry whose url is null and the cover has a URL and is 640 by
        // 360. imageUrls becomes an empty list, the fallback replaces it with the cover URL, and
        // the size becomes 640 by 360.
        collectImageUrls();
        applyCoverFallback();
        List<ImageInfo> images = this.images;
        // When the first entry is non-null, its getWidth and getHeight always win, even over cover
        // dimensions and even if that entry's URL was null.
        if (images != null && !images.isEmpty()) {
            ImageInfo image = this.images.get(0);
            if (image != null) {
                this.width = image.getWidth();
                this.height = image.getHeight();
            }
        }
    }

    /**
     * Mutable holder whose public fields feed the AdInfo(Builder) constructor; each static
     * accessor returns one field of the builder it is given.
     */
    public static class Builder {
        public String extraData;
        public Map<String, String> extraParams;
        public String dealId;
        public String bidId;
        public String sign;
        public Map<String, ExtraInfo> extraInfos;
        public int priority;
        public String source;
        public int retryCount;
        public int position;
        public int interval;
        public int countdown;
        public int skipTime;
        public String appVersion;
        public String developer;
        public String privacyUrl;
        public double ratio;
        public int level;
        public String note;
        public JSONArray rules;
        public String traceId;
        public String appId;
        public String adId;
        public String slotId;
        public int adType;
        public List<ImageInfo> images;
        public CoverInfo cover;
        public String tag;
        public int flags;
        public int interactionType;
        public int style;
        public int templateId;
        public int category;
        public int duration;
        public String title;
        public String description;
        public String iconUrl;
        public String brand;
        public String buttonText;
        public String landingUrl;
        public String deepLink;
        public String packageName;
        public int materialType;
        public String videoUrl;
        public String downloadUrl;
        public long timestamp;
        public String requestId;

        public static Map<String, ExtraInfo> getExtraInfos(Builder builder) {
            return builder.extraInfos;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getSource(Builder builder) {
            return builder.source;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static int getPosition(Builder builder) {
            return builder.position;
        }

        public static int getInterval(Builder builder) {
            return builder.interval;
        }

        public static int getCountdown(Builder builder) {
            return builder.countdown;
        }

        public static int getSkipTime(Builder builder) {
            return builder.skipTime;
        }

        public static List<ImageInfo> getImages(Builder builder) {
            return builder.images;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static String getDeveloper(Builder builder) {
            return builder.developer;
        }

        public static String getPrivacyUrl(Builder builder) {
            return builder.privacyUrl;
        }

        public static double getRatio(Builder builder) {
            return builder.ratio;
        }

        public static int getLevel(Builder builder) {
            return builder.level;
        }

        public static String getNote(Builder builder) {
            return builder.note;
        }

        public static JSONArray getRules(Builder builder) {
            return builder.rules;
        }

        public static String getTraceId(Builder builder) {
            return builder.traceId;
        }

        public static CoverInfo getCover(Builder builder) {
            return builder.cover;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static int getInteractionType(Builder builder) {
            return builder.interactionType;
        }

        public static int getStyle(Builder builder) {
            return builder.style;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getAdId(Builder builder) {
            return builder.adId;
        }

        public static int getTemplateId(Builder builder) {
            return builder.templateId;
        }

        public static int getCategory(Builder builder) {
            return builder.category;
        }

        public static int getDuration(Builder builder) {
            return builder.duration;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getIconUrl(Builder builder) {
            return builder.iconUrl;
        }

        public static String getBrand(Builder builder) {
            return builder.brand;
        }

        public static String getButtonText(Builder builder) {
            return builder.buttonText;
        }

        /**
         * Unlike the other accessors, this one ignores the builder and always returns null.
         */
        public static String getChannel(Builder builder) {
            return null;
        }

        public static String getLandingUrl(Builder builder) {
            return builder.landingUrl;
        }

        public static String getSlotId(Builder builder) {
            return builder.slotId;
        }

        public static String getDeepLink(Builder builder) {
            return builder.deepLink;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static int getMaterialType(Builder builder) {
            return builder.materialType;
        }

        public static String getVideoUrl(Builder builder) {
            return builder.videoUrl;
        }

        public static String getDownloadUrl(Builder builder) {
            return builder.downloadUrl;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        public static String getExtraData(Builder builder) {
            return builder.extraData;
        }

        public static Map<String, String> getExtraParams(Builder builder) {
            return builder.extraParams;
        }

        public static String getDealId(Builder builder) {
            return builder.dealId;
        }

        public static int getAdType(Builder builder) {
            return builder.adType;
        }

        public static String getBidId(Builder builder) {
            return builder.bidId;
        }

        public static String getSign(Builder builder) {
            return builder.sign;
        }
    }

    /**
     * Callback run by AdInfo.release after the resource, if any, has been released.
     */
    public interface ReleaseListener {
        void onRelease();
    }
}
