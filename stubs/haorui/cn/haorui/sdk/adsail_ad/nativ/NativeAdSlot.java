// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.adsail_ad.nativ;

/** The material of a native ad, as the SDK received it. */
public class NativeAdSlot {
    private String[] imageUrls;
    private String videoUrl;
    private int videoDuration;
    private int width;
    private int height;
    private String iconUrl;
    private String title;
    private String desc;
    private String deepLink;
    private String[] dUrl;
    private String appSize;

    public String[] getImageUrls() {
        return imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideo_duration() {
        return videoDuration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeep_link() {
        return deepLink;
    }

    public String[] getdUrl() {
        return dUrl;
    }

    public String getApp_size() {
        return appSize;
    }
}
