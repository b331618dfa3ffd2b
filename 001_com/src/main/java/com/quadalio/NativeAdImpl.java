/*
 * Adapts one loaded ad to the NativeAd interface. Setters fill display fields that the getters
 * return, while rawAd holds the underlying ad and adRenderer does the rendering and tracking, with
 * each action passing rawAd to it. The platform string steers several paths: with "9999" the
 * express view is built from nativeView instead of rawAd, win and loss prices reach the renderer,
 * and impressions are reported. rawAd and adRenderer must both be set before the action methods
 * run; most of these methods catch Throwable and only print it, so the caller is not told about
 * failures.
 */
package com.quadalio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.open.AdLossInfo;
import com.quadalio.open.NativeAd;
import com.quadalio.open.interfaces.AdNativeInteractionListener;

import java.util.List;

public class NativeAdImpl implements NativeAd {
    public BaseAdView2 adRenderer;
    public Object rawAd;
    public AdInfo adInfo;
    public String adIcon;
    public String adImage;
    public String appName;
    public String title;
    public String secDescription;
    public String preImgUrl;
    public String videoUrl;
    /**
     * platform is compared against fixed codes, so a null platform makes those comparisons throw
     * inside their catch blocks, and the methods then do nothing.
     */
    public String platform;
    public String adFlagIcon;
    public String adFlagText;
    public String adFlagLogo;
    public String iconUrl;
    public List<String> imageList;
    public int iconHeight;
    public int iconWidth;

    public int imageHeight;
    public int imageWidth;
    public int duration;
	public int subId;
	public int adType;
    public String engHtmlUrl;
    public String endHtml;
	public int nativeStyle;
	public View nativeView;

    /**
     * Not guarded: rawAd must be an AdData, since a null rawAd throws NullPointerException and any
     * other type throws ClassCastException straight to the caller.
     */
    @Override
    public long getPrice() {
        return ((AdData) rawAd).getPrice();
    }

    @Override
    public String getAdIcon() {
        return adIcon;
    }

    @Override
    public String getAdImage() {
        return adImage;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSec_description() {
        return secDescription;
    }

    @Override
    public String getdAppName() {
        return appName;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public List<String> getImageList() {
        return imageList;
    }

    @Override
    public String getAdFlagIcon() {
        return adFlagIcon;
    }

    @Override
    public String getAdFlagLogo() {
        return adFlagLogo;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getIconHieght() {
        return iconHeight;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void videoResume() {
        // A null rawAd makes this a no-op, but adRenderer is not checked and there is no catch, so
        // a missing renderer throws to the caller; the same holds in videoStop.
        if (rawAd == null) return;
        adRenderer.resume(rawAd);
    }

    @Override
    public void videoStop() {
        if (rawAd == null) return;
        adRenderer.stop(rawAd);
    }

    @Override
    public String getEndHtml() {
        return endHtml;
    }

    @Override
    public String getEngHtmlUrl() {
        return engHtmlUrl;
    }

    @Override
    public String getPreImgUrl() {
        return preImgUrl;
    }

    @Override
    public void renderExpressNativeAd(AdNativeInteractionListener adViewNativeListener) {
        // A null listener skips rendering entirely and leaves nativeView unchanged.
        if (adViewNativeListener == null) {
            return;
        }
        try {

            // The new view replaces nativeView. For platform "9999" the current nativeView is the
            // input, so setNativeView must have been called first. If createNativeView throws, the
            // assignment never happens and the old view stays.
            nativeView = adRenderer.createNativeView(platform.equals("9999") ? nativeView : rawAd, adViewNativeListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public View getNativeView() {
        return nativeView;
    }

    @Override
    public void setNativeType(int nativeType) {
        // The type is forwarded only when a renderer is set; otherwise it is dropped, not stored.
        try {
            if (adRenderer != null) {
                adRenderer.setNativeType(nativeType);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void renderNativeAd(ViewGroup adContainer, List<View> clickableViews, AdNativeInteractionListener adViewNativeListener) {
        // The null check sits inside the try, so a missing adRenderer or a renderer failure is
        // printed rather than thrown; the same pattern holds in renderVideoAd.
        try {
            if (rawAd == null) return;
            adRenderer.registerViews(rawAd, adContainer, clickableViews, adViewNativeListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void renderVideoAd(ViewGroup videoContainer) {
        try {
            if (rawAd == null) return;
            adRenderer.renderVideo(rawAd, videoContainer);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void notifyWinPrice(long winPrice) {
        try {
            // Only platform "9999" forwards the price; every other platform ignores it.
            if (platform.equals("9999"))
                adRenderer.recordShowTime(rawAd, winPrice);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void notifyLossReason(AdLossInfo adLossInfo) {
        // The three loss values are written onto the AdData for every platform, before the
        // platform check, and only "9999" then passes the win price to the renderer. A null
        // adLossInfo or a rawAd that is not an AdData stops here and is printed by the catch.
        try {
            ((AdData) rawAd).setLastClickTime(adLossInfo.getWinPrice());
            ((AdData) rawAd).setRawData(adLossInfo.getLossReason());
            ((AdData) rawAd).setPreviewUrl(adLossInfo.getWinPlatform());
            if (platform.equals("9999"))
                adRenderer.onAdShown(rawAd, adLossInfo.getWinPrice());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void reportVideoStatus(Context context, int videoType) {
        try {
            if (rawAd == null) return;
            // rawAd must be an AdData for this cast; the check above only rules out null.
            adRenderer.dispatchReportType(context, (AdData) rawAd, videoType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
    }

    @Override
    public void reportImpression(View root) {
        try {
            if (rawAd == null) return;
            // After these two checks only platform "9999" goes on; every other value, "1006" among
            // them, returns without reporting.
            if (platform.equals("1006")) {
                return;
            }


            if (!platform.equals("9999")) return;
            // The deep link is reported with "&sufid=" and subId appended when subId is nonzero,
            // for example subId 3 gives link + "&sufid=3", while subId 0 sends the bare link.
            // Without adInfo this report is skipped, but exposure tracking still runs.
            if (adInfo != null)
                AdClickLauncher.report(adInfo.getDeepLink() + (subId == 0 ? "" : "&sufid=" + subId));
            // adRenderer must be a NativeAdRenderer here; otherwise the cast throws after the
            // deep-link report has already gone out, and the catch prints the error.
            NativeAdRenderer nativeRender = (NativeAdRenderer) adRenderer;
            nativeRender.trackExposure(root, rawAd);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setNativeStyle(int nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public void setNativeView(View nativeView) {
        this.nativeView = nativeView;
    }

    public void setAdRenderer(BaseAdView2 adRenderer) {
        this.adRenderer = adRenderer;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRawAd(Object rawAd) {
        this.rawAd = rawAd;
    }

    public void setAdFlagIcon(String adFlagIcon) {
        this.adFlagIcon = adFlagIcon;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdFlagLogo(String adFlagLogo) {
        this.adFlagLogo = adFlagLogo;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setAdFlagText(String adFlagText) {
        this.adFlagText = adFlagText;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setEndHtml(String endHtml) {
        this.endHtml = endHtml;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setEngHtmlUrl(String engHtmlUrl) {
        this.engHtmlUrl = engHtmlUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPreImgUrl(String preImgUrl) {
        this.preImgUrl = preImgUrl;
    }

    public void setSecDescription(String secDescription) {
        this.secDescription = secDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
