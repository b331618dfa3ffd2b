/*
 * Adapts KsAdSDK feed ads to the common feed adapter. loadAd asks for three ads sized to the
 * screen width. onFeedAdLoad keeps the whole list, attaches an interaction listener to each ad,
 * starts rendering each one, then posts AD_LOADED once. getAdList wraps the stored ads for
 * callers, and getEffectiveCPM averages their eCPM. There is no showing flag, so a loaded list
 * stays valid until it is replaced.
 */
package com.quamenia.adapter.ks;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements KsLoadManager.FeedAdListener {
    private boolean mIsLoading = false;
    private List<KsFeedAd> mAdvert;

    public FeedAdapter(String posID) {
        super(posID);
    }

    /**
     * Full physical width in pixels from getRealMetrics, including any system bar area. For
     * example, a 1080-pixel-wide display gives 1080; it returns 0 when the window service is
     * unavailable.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        List<com.quamenia.advert.FeedAdData> feedAdDataList = new ArrayList<>();
        for (KsFeedAd ad : mAdvert) {
            feedAdDataList.add(new FeedAdData(ad));
        }
        return feedAdDataList;
    }

    @Override
    public float getEffectiveCPM() {
        // Average eCPM across the loaded ads, e.g. 30, 20 and 10 give 20. mAdvert is only assigned
        // non-empty lists, so the divisor is at least 1 once set; 0 before that.
        if (mAdvert == null) {
            return 0;
        }
        float total = 0.0f;
        for (KsFeedAd ad : mAdvert) {
            total += ad.getECPM();
        }
        return total / mAdvert.size();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appID)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                })
                .build();
        KsAdSDK.init(context, sdkConfig);
        KsAdSDK.start();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // Nothing clears mAdvert, so once a list has loaded this stays true except while a new
        // load is pending.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        // mPosID must parse as a long, or NumberFormatException is thrown before the request.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID))
                .width(getScreenWidth(context))
                .adNum(3)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, this);
    }

    @Override
    public void onError(int i, String s) {
        // A pending load turns the error into AD_FAILED with its code and message; later errors
        // post a bare resource error.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {
        mIsLoading = false;

        // A null or empty list clears the loading flag but posts a resource error rather than
        // AD_FAILED, and any earlier list stays in mAdvert.
        if (adList == null || adList.isEmpty()) {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        } else {
            // The SDK's list is stored as given, so getAdList and getEffectiveCPM read it
            // directly.
            mAdvert = adList;
            for (KsFeedAd ad : adList) {
                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        postAdvertEvent(AdEventType.AD_CLICK);
                    }

                    @Override
                    public void onAdShow() {
                        postAdvertEvent(AdEventType.AD_SHOW);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dismissing an ad through the dislike button is reported as a close.
                        postAdvertEvent(AdEventType.AD_CLOSE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                // Render results are not observed; AD_LOADED below is posted right after the
                // renders start, without waiting for them.
                ad.render(new KsFeedAd.AdRenderListener() {
                    @Override
                    public void onAdRenderSuccess(View view) {
                    }

                    @Override
                    public void onAdRenderFailed(int code, String msg) {
                    }
                });
            }

            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }
}
