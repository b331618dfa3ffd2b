/*
 * Drives one video ad cycle. loadAd or loadAdWithOptions set isLoading and queue a request task on
 * a shared executor. The task reports back through reportStatus or reportStatusDetail, which store
 * the ad data and build an ad view with createVideoView. On failure the controller moves to
 * another ad, through onAdFailed using AdResponseHelper.nextAdIndex, or through rotatedAd using
 * the message's index. Callbacks from the view update isLoading, isReady and isPlaying and are
 * forwarded to the VideoAdListener. showIfReady attaches the view only once it is ready and not
 * playing.
 */
package com.quadalio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class VideoAdController implements VideoStatusListener, VideoAdListener2 {
    public static VideoAdController instance;

    public boolean isLoading;
    public boolean isPlaying;
    public AdData adInfo;

    public boolean paused;
    public BaseAdView2 adView;
    public VideoAdListener listener;

    public boolean isReady;
    public boolean isSilent = false;
    public boolean closeable = false;
    public int orientation = -1;
    /**
     * firstTime and lastTime hold the two most recent receive times from onVideoReceived, or 0
     * after a reset. onCloseBtnClicked compares them to decide isReady.
     */
    public long firstTime = 0;
    public long lastTime = 0;
    /**
     * A sentinel meaning no colour was set. createVideoView sends #000000 in its place.
     */
    public String bgColor = "#undefine";
    public Context context;
    /**
     * Static with one worker thread, so all controllers share it and load requests run one after
     * another.
     */
    public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public VideoAdController(Context context) {
        isReady = false;
        this.context = context;
        AdResponseHelper.init(context);
    }

    @Override
    public void onAdFailed(AdInfo ad, String s, boolean flag) {
        try {
        	if (ad!=null&&ad.getFallbackUrl()!=null) {
    			AdClickLauncher.reportWithReason(ad.getFallbackUrl(), s);
    		}
            // A result of -1 means there is no further ad to try. Otherwise the view for that
            // index replaces adView, and only a null view ends the cycle with a failure.
            int i = AdResponseHelper.nextAdIndex(adInfo, ad);
            if (i != -1) {
                adView = createVideoView(context, adInfo, false, i, adInfo.getAds().get(i));
                if (adView == null) {
                    isPlaying = false;
                    isLoading = false;
                    isReady = false;
                    if (listener != null)
                        listener.onFailedReceivedVideo("video create failed");
                }
            } else {
                isPlaying = false;
                isLoading = false;
                isReady = false;
                if (listener != null)
                    listener.onFailedReceivedVideo(s);
            }
        } catch (Throwable t) {
            // Any exception, including one from a null adInfo, ends the cycle and reports the
            // original reason.
            isPlaying = false;
            isLoading = false;
            isReady = false;
            if (listener != null)
                listener.onFailedReceivedVideo(s);
            t.printStackTrace();
        }
    }

    @Override
    public void onReceived(AdInfo ad, boolean flag) {
        // Counts as a receive for the timestamps that onCloseBtnClicked compares.
        onVideoReceived(null);
    }

    @Override
    public void onVideoClicked(AdInfo ad) {
        try {
            if (ad != null && ad.getDownloadUrl() != null) {
                AdClickLauncher.report(ad.getDownloadUrl());
            }
            // The listener hears the click only when the ad data's skip offset is 1. A null adInfo
            // throws here, and the exception is printed and swallowed.
            if (listener != null&&adInfo.getSkipOffset()==1) {
                listener.onVideoClicked();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void rotatedAd(Message message) {
        try {
            // Works on a copy, so the caller's message keeps its arg1 while the copy's index is
            // advanced.
            Message messageCopy = Message.obtain(message);
            if (adInfo.getAds() == null) {
                isPlaying = false;
                isLoading = false;
                isReady = false;
                if (listener != null)
                    listener.onFailedReceivedVideo("request failed");
                return;
            }
            // arg1 is the ad index to try, and each null view moves on to the next index by
            // recursion. With 3 ads and arg1 at 1, failing views at 1 and 2 bring arg1 to 3. That
            // is past the list, so the cycle ends with the rotated error.
            if (messageCopy.arg1 < adInfo.getAds().size()) {
                AdInfo ad = adInfo.getAds().get(messageCopy.arg1);
                BaseAdView2 view = createVideoView(context, adInfo, false, messageCopy.arg1, ad);
                if (view == null) {
                    messageCopy.arg1++;
                    rotatedAd(messageCopy);
                }
            } else {
                isPlaying = false;
                isLoading = false;
                isReady = false;
                if (listener != null) {
                    listener.onFailedReceivedVideo("rotated error");
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            isPlaying = false;
            isLoading = false;
            isReady = false;
            if (listener != null) {
                listener.onFailedReceivedVideo("rotated tc error");
            }
        }
    }

    /**
     * Creates the shared instance on first use. Every call, even after creation, replaces its
     * context, and later ad views are built with that context.
     */
    public static VideoAdController getInstance(Context context) {
        if (instance == null)
            instance = new VideoAdController(context);
        instance.context = context;
        return instance;
    }

    @Override
    public void onDownloadCancel() {
        // Clears loading and readiness without notifying the listener.
        isLoading = false;
        isReady = false;
    }

    @Override
    public void onDownloadReady() {
    }

    @Override
    public void onDownloadStart() {

        if (listener != null)
            listener.onVideoReady();

    }

    @Override
    public void onRewarded(String vastTag) {
        if (listener != null)
            listener.onRewarded(vastTag);
    }

    @Override
    public void onSkipped(String vastTag) {
        if (listener != null)
            listener.onSkipped(vastTag);
    }

    @Override
    public void onVastParseDone() {
    }

    @Override
    public void onVideoReceived(String s) {

        // The first receive after a reset sets both times to now, and later receives shift them.
        // For example, receives at 1000 and then 5000 leave firstTime at 1000 and lastTime at
        // 5000.
        if (this.firstTime == 0) {
            this.firstTime = this.lastTime = System.currentTimeMillis();

        } else {
            this.firstTime = this.lastTime;
            this.lastTime = System.currentTimeMillis();
        }

        if (listener != null)
            listener.onVideoError(s);
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void onVideoPlayStarted(AdInfo ad) {
        // Set before the try, so it stays true even if reporting or the listener throws.
        isPlaying = true;
        try {
            if (ad != null && ad.getDeepLink() != null) {
                AdClickLauncher.report(ad.getDeepLink());
            }
            if (listener != null&&adInfo.getLayoutType() == 1)
                listener.onVideoStartPlayed();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onDownloadExist() {
        isLoading = false;
        isReady = true;

        if (listener != null)
            listener.onMuteChanged(true);
    }

    @Override
    public void onReady(AdInfo ad, boolean flag) {
        // Marks the ad as showable, which lets showIfReady attach the view.
        isLoading = false;
        isReady = true;

        if (listener != null)
            listener.onMuteChanged(false);
    }

    @Override
    public void onVideoPlayFinished(AdInfo ad) {
        isPlaying = false;
        isLoading = false;
        try {
            // As at play start, the listener hears about the finish only when the layout type is
            // 1. isReady is left unchanged.
            if (listener != null&&adInfo.getLayoutType() == 1)
                listener.onVideoFinished();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onVideoPlaySkipped(AdInfo ad) {
        isPlaying = false;
        isLoading = false;
        try {
            // A skip is reported to the listener as a finish, under the same layout type 1
            // condition.
            if (listener != null&&adInfo.getLayoutType() == 1)
                listener.onVideoFinished();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onCloseBtnClicked() {
        isPlaying = false;
        // Equal times mean at most one receive since the last reset, such as a single receive at
        // 1000 that set both times to 1000, so readiness is dropped. Two receives at different
        // times keep it. Both times then return to 0.
        if (this.firstTime == this.lastTime) {
            isReady = false;
        } else {
            isReady = true;
        }
        this.firstTime = lastTime = 0;
        if (listener != null) {
            listener.onVideoClosed();
        }
    }

    public void loadAd(String sourceId, String sourceType, boolean flag) {
        // If a load is already running, this returns silently and notifies no one.
        if (isLoading) {
            return;
        }
        isSilent = flag;
        AdResponseHelper.prepare(context);
        // The flags are set before the task is queued, so a second call during the request returns
        // early.
        isLoading = true;
        isReady = false;
        paused = false;
        // The silent flag only chooses which of two integer arguments the request task receives.
        if (!flag)
            executor.execute(new VideoAdRequester.VideoAdRequestTask(context, sourceId, sourceType,
                    this, 6));
        else {
            executor.execute(new VideoAdRequester.VideoAdRequestTask(context, sourceId, sourceType,
                    this, 7));
        }
    }

    public void loadAdWithOptions(String sourceId, String sourceType, String bannerSize, VideoAdListener listener,
                                  boolean paused) {
        if (isLoading) {
            // The busy state is reported to the listener passed in, not the stored one, and the
            // stored listener is left unchanged.
            if (listener != null) {
                listener.onFailedReceivedVideo("video is processing");
            }
            return;
        }
        this.paused = paused;

        AdResponseHelper.prepare(context);
        isLoading = true;
        isReady = false;
        // Stored before queuing, so callbacks from the task reach this listener.
        setListener(listener);
        executor.execute(new VideoAdRequester.VideoAdRequestTask(context, sourceId, sourceType,
                this, bannerSize));

    }

    public void loadAd(String sourceId, String sourceType, String bannerSize, VideoAdListener listener) {
        loadAdWithOptions(sourceId, sourceType, bannerSize, listener, false);
    }


    public void setBgColor(String color) {
        // Accepts '#' followed by 6 or 8 characters, such as #FF0000 or #80FF0000. Anything else
        // keeps the previous colour. Hex digits are not checked, and a null argument throws
        // NullPointerException.
        if (color.startsWith("#") && (color.length() == 7 ||
                color.length() == 9)) {
            bgColor = color;

        } else {
            return;
        }

    }

    public void showIfReady(Context context) {
        // Does nothing while playing, before the ad is ready, or when there is no view. The view
        // receives the context passed here, not the stored one.
        if (!isPlaying) {
            if (!isReady) {
                return;
            }
            if (adView != null)
                adView.canAttach(context);
        }
    }

    public Intent getVideoIntent() {

        if (adView != null)
            return adView.getIntent();

        return null;
    }

    @Override
    public void reportStatus(AdData adsBean, int index) {
        this.adInfo = adsBean;
        // The bean is stored even when it is null. A non-null bean gets a view loaded from remote,
        // with index -1 and no specific ad.
        if (adsBean != null) {
            adView = createVideoView(context, adsBean, true, -1, null);
        }
    }

    @Override
    public void reportStatusDetail(AdData adsBean, int index, String msg) {
        this.adInfo = adsBean;
        // msg must not be null. This message clears the flags without telling the listener.
        // Missing ad data or an empty package name ends the cycle with msg as the reason.
        // Otherwise a view is built for the bean's ad.
        if (msg.equals("VideoActivity NOT Found")) {
            isLoading = false;
            isReady = false;
        } else if (adsBean == null || adsBean.getAd()==null || TextUtils.isEmpty(adsBean.getAd().getPackageName())) {
            isLoading = false;
            isReady = false;
            if (listener != null) {
                listener.onFailedReceivedVideo(msg);
            }
        } else {
            adView = createVideoView(context, adsBean, false, -1, adsBean.getAd());
        }
    }

    public final BaseAdView2 createVideoView(Context context, AdData adsBean, boolean loadFromRemote, int index,
                                        AdInfo ad) {
        // The bundle carries the ad data, the closeable flag, the orientation (-1 unless set) and
        // the background colour. putSerializable requires AdData to be Serializable. The
        // controller itself is passed as the listener for the view's callbacks.
        Bundle bundle = new Bundle();
        bundle.putSerializable("adsBean", adsBean);
        bundle.putBoolean("closeable", closeable);
        bundle.putInt("vastOrientation", orientation);
        bundle.putString("bgColor", bgColor.equals("#undefine") ? "#000000" : bgColor);
        return AdResponseHelper.createAdView(context, loadFromRemote, index, ad, this, bundle);
    }

    public void seekTo(long position) {
        try {
            // A null adView throws here, and the exception is printed and swallowed.
            adView.seekTo(null, position);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void updateAdInfo(long lastClickTime, String rawData, String previewUrl) {
        try {
            // adInfo is changed before the view is told. A null adView still leaves the new values
            // stored, while a null adInfo changes nothing.
            adInfo.setLastClickTime(lastClickTime);
            adInfo.setRawData(rawData);
            adInfo.setPreviewUrl(previewUrl);
            adView.updateAd(adInfo, lastClickTime);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public long getAdDuration() {
        // Returns 0 when there is no ad data or the data has no max duration.
        return adInfo != null && adInfo.getMaxDuration() != null ? adInfo.getMaxDuration() : 0;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void resetReady() {
        // Clears readiness only. The loading and playing flags stay as they are.
        isReady = false;
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    @Override
    public AdData getAdsBean() {
        return this.adInfo;
    }

    public boolean isReady() {
        return this.isReady;
    }
}
