package com.quadalio.ad.view.video;

import android.app.Activity;
import android.content.Intent;

/**
 * The full-screen VAST player chosen when OuterValueTable.videoViewType is 0. VideoView already
 * draws on a SurfaceView, so it plays the same way as VideoViewModel.
 */
public class VideoViewModelSurfaceView extends VideoViewModel {
    public VideoViewModelSurfaceView(Activity activity, Intent intent) {
        super(activity, intent);
    }
}
