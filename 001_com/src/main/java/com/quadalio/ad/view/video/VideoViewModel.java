package com.quadalio.ad.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.quadalio.AdClickLauncher;
import com.quadalio.VideoAdListener2;
import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen VAST player on a VideoView: plays the picked video of the first creative, sends
 * its start and complete trackings, opens the click-through on a tap, and shows the close mark
 * once the video is done (or at once when the ad is closeable).
 */
public class VideoViewModel {
    protected final Activity activity;
    protected final Intent intent;
    protected VideoAdListener2 listener;
    protected VASTCreative creative;
    protected VideoView videoView;
    protected TextView closeView;
    protected int screenWidth;
    protected int screenHeight;
    private boolean started;
    private boolean finished;

    @SuppressWarnings("unchecked")
    public VideoViewModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        Object models = intent == null ? null : intent.getSerializableExtra("vastModels");
        if (models instanceof ArrayList && !((ArrayList<VASTModel>) models).isEmpty()) {
            VASTModel model = ((ArrayList<VASTModel>) models).get(0);
            if (!model.getCreativeList().isEmpty()) {
                creative = model.getCreativeList().get(0);
            }
        }
    }

    public void setVideoListener(VideoAdListener2 listener) {
        this.listener = listener;
    }

    public void getScreenSize(Activity host) {
        DisplayMetrics dm = host.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    protected VideoView createVideoView(Context context) {
        return new VideoView(context);
    }

    public View init(Context context) {
        getScreenSize(activity);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoView = createVideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnClickListener(v -> click());
        videoView.setOnPreparedListener(mp -> start());
        videoView.setOnCompletionListener(mp -> complete());
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError("{play_error}");
            }
            return true;
        });
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseBtnClicked();
            }
        });
        boolean closeable = intent != null && intent.getBooleanExtra("closeable", false);
        closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (creative != null && creative.getPickedVideoPath() != null) {
            videoView.setVideoURI(Uri.parse(creative.getPickedVideoPath()));
            videoView.start();
        } else if (listener != null) {
            listener.onError("no video");
        }
        return root;
    }

    private void start() {
        if (started) {
            return;
        }
        started = true;
        report("start");
        report("creativeView");
        if (listener != null) {
            listener.onVideoPlayStarted(null);
        }
    }

    private void complete() {
        if (finished) {
            return;
        }
        start();
        finished = true;
        report("complete");
        closeView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onVideoPlayFinished(null);
        }
    }

    private void click() {
        if (creative == null) {
            return;
        }
        for (String url : creative.getClickTrackings()) {
            AdClickLauncher.report(url);
        }
        if (listener != null) {
            listener.onVideoClicked(null);
        }
        if (creative.getClickThrough() != null) {
            try {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(creative.getClickThrough()));
                activity.startActivity(open);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void report(String event) {
        if (creative == null) {
            return;
        }
        List<String> urls = creative.getTrackings().get(event);
        if (urls != null) {
            for (String url : urls) {
                AdClickLauncher.report(url);
            }
        }
    }

    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (videoView != null && started && !finished) {
            videoView.start();
        }
    }

    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
