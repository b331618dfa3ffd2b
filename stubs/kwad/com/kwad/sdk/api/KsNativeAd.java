// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.adnet.AdNet;

public class KsNativeAd extends StandInAd {
    /** Material types: 1 video, 2 one image, 3 three images; the stand-in is always an image ad. */
    public static final int MATERIAL_TYPE_SINGLE_IMAGE = 2;

    private AdInteractionListener interactionListener;
    private KsApkDownloadListener downloadListener;
    private VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        default void onDownloadTipsDialogShow() { }

        default void onDownloadTipsDialogDismiss() { }
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    KsNativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    public int getMaterialType() {
        return MATERIAL_TYPE_SINGLE_IMAGE;
    }

    /** The creative is drawn by the ad network itself here, so no image URL is given. */
    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    public int getInteractionType() {
        return 2;
    }

    public String getAppName() {
        return NETWORK + " ad";
    }

    public String getActionDescription() {
        return "open";
    }

    public KsApkDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(KsApkDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public void reportAdVideoPlayStart() {
        AdNet.event(NETWORK, "video-start", slotId);
    }

    public void reportAdVideoPlayEnd() {
        AdNet.event(NETWORK, "video-end", slotId);
    }

    /** Shows the placeholder in the container; a tap on it reports a click, attaching an exposure. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener) {
        interactionListener = listener;
        View view = view(activity);
        AdNet.show(container, view);
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onAdShow(this);
    }

    @Override
    void clicked() {
        if (interactionListener != null) interactionListener.onAdClicked(view(context), this);
    }
}
