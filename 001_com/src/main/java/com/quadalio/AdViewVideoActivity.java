/*
 * Full-screen host for a video ad player that turns player events into local broadcasts.
 * OuterValueTable.videoViewType picks the player model in onCreate, and every lifecycle callback
 * casts the shared videoView field by the same rule, 0 for the surface-view model and anything
 * else for VideoViewModel. The activity registers itself as the model's listener, so player
 * callbacks arrive here and go out as action strings, some with a "msg" extra. Leaving the screen
 * happens only through finish calls on completion, skip, close or error, never through the back
 * key.
 */
package com.quadalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadalio.ad.view.video.VideoViewModel;
import com.quadalio.ad.view.video.VideoViewModelSurfaceView;
import com.quadalio.utils.LocalBroadcastManager;
import com.quadalio.utils.OuterValueTable;

/**
 * The Class AdViewVideoActivity.
 */
public class AdViewVideoActivity extends Activity implements VideoAdListener2 {

    /**
     * The video view model.
     */
    public Object videoView;

    /**
     * The closeable.
     */
    public boolean closeable = false;

    /**
     * Read and set only in onCloseBtnClicked, so repeated close clicks send at most one dismiss
     * broadcast.
     */
    public boolean dismissed = false;

    private void hideTitleStatusBars() {
        // Runs from onCreate before setContentView, because a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    private void sendBroadcast(String action) {
        sendBroadcast(action, null);
    }

    /**
     * msg is attached only when non-empty, and any exception while sending is printed and
     * swallowed so playback is not disturbed.
     */
    private void sendBroadcast(String action, String msg) {
        try {
            Intent intent = new Intent(action);
            if (!TextUtils.isEmpty(msg)) {
                intent.putExtra("msg", msg);
            }
            LocalBroadcastManager.getInstance(AdViewVideoActivity.this).sendBroadcast(intent);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The active model recomputes its screen size against this activity after a configuration
        // change such as a rotation.
        if (OuterValueTable.videoViewType == 0) {
            ((VideoViewModelSurfaceView) videoView).getScreenSize(AdViewVideoActivity.this);
        } else {
            ((VideoViewModel) videoView).getScreenSize(AdViewVideoActivity.this);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleStatusBars();
        try {
            // A missing extras bundle throws here, and the catch below reports the error and
            // closes.
            closeable = getIntent().getExtras().getBoolean("closeable");
            View rootView = null;
            // 0: surface view based player, 1: the other video view model
            if (OuterValueTable.videoViewType == 0) {
                // The model gets the launching intent, this activity is registered as its
                // listener, and only then does init build the root view.
                videoView = new VideoViewModelSurfaceView(this, getIntent());
                ((VideoViewModelSurfaceView) videoView).setVideoListener(this);
                rootView = ((VideoViewModelSurfaceView) videoView).init(this);
            } else if (OuterValueTable.videoViewType == 1) {
                videoView = new VideoViewModel(this, getIntent());
                ((VideoViewModel) videoView).setVideoListener((VideoAdListener2) this);
                rootView = ((VideoViewModel) videoView).init((Context) this);

            }
            // If videoViewType is neither 0 nor 1, rootView is still null when it reaches this
            // call.
            setContentView(rootView);

        } catch (Throwable e) {
            e.printStackTrace();
            // Any setup failure is sent as action_vasterror with a message, and the activity
            // closes.
            sendBroadcast("action_vasterror", "init VideoActivity error");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Uses the same cast rule as the other lifecycle methods, so a failed cast or an unset
            // model only prints the error.
            if (OuterValueTable.videoViewType == 0) {
                ((VideoViewModelSurfaceView) videoView).onDestroy();
            } else {
                ((VideoViewModel) videoView).onDestroy();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rotatedAd(Message msg) {

    }

    @Override
    public void onReady(AdInfo bean, boolean isBid) {

    }

    @Override
    public void onDisplay(AdInfo bean, boolean isBid) {

    }

    @Override
    public void onVideoReceived(String materialType) {

    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onRewarded(String behavior) {

    }

    @Override
    public void onSkipped(String behavior) {

    }

    @Override
    public AdData getAdsBean() {
        // Always returns null.
        return null;
    }

    @Override
    public void onVastParseDone() {
        sendBroadcast("action_vastparsedone");
    }

    /**
     * Called when the video is clicked.
     *
     * @param adViewBean the clicked ad.
     */
    @Override
    public void onVideoClicked(AdInfo adViewBean) {
        sendBroadcast("action_vastclick");
    }

    @Override
    public void onVideoPlayFinished(AdInfo adViewBean) {
        // Completion is broadcast first, then onRewarded (empty here); the activity dismisses and
        // closes only when the "closeable" extra was true, and otherwise stays open until closed.
        sendBroadcast("action_vastcomplete");
        onRewarded("");
        if (closeable) {
            sendBroadcast("action_vastdismiss");
            finish();
        }
    }

    @Override
    public void onVideoPlaySkipped(AdInfo adViewBean) {
        try {
            // A skip always sends the skipped and dismiss broadcasts and closes the activity.
            sendBroadcast("action_vast_skipped");
            onSkipped("");
            sendBroadcast("action_vastdismiss");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVideoPlayStarted(AdInfo adInfo) {
        sendBroadcast("action_vaststart");

    }

    @Override
    public void onReceived(AdInfo bean, boolean isBid) {

    }

    /**
     * On download cancel.
     */
    @Override
    public void onDownloadCancel() {
        sendBroadcast("action_downloadcancel");

    }

    /**
     * On download exist.
     */
    @Override
    public void onDownloadExist() {

    }

    /**
     * On download ready.
     */
    @Override
    public void onDownloadReady() {
        sendBroadcast("action_vastdownloadready");

    }

    @Override
    public void onError(String err) {
        // A "{play_error}" is broadcast with the error text as msg and keeps the activity open;
        // any other error is broadcast without a message and closes it.
        if (err.equals("{play_error}")) {
            sendBroadcast("action_vastvideoerror", err);
        } else {
            sendBroadcast("action_vasterror");
            finish();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the ad cannot be left with the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On close btn clicked.
     */
    @Override
    public void onCloseBtnClicked() {
        // The dismiss broadcast is sent at most once, but finish runs on every click.
        if (!dismissed) {
            dismissed = true;
            sendBroadcast("action_vastdismiss");
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (OuterValueTable.videoViewType == 0) {
                ((VideoViewModelSurfaceView) videoView).onPause();
            } else {
                ((VideoViewModel) videoView).onPause();
            }
            // A view with id 10007, if the layout has one, is hidden while paused and shown again
            // in onResume.
            if (this.findViewById(10007) != null) {
                findViewById(10007).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The model resumes by the same type rule, and any error is only printed.
            if (OuterValueTable.videoViewType == 0) {
                ((VideoViewModelSurfaceView) videoView).onResume();
            } else {
                ((VideoViewModel) videoView).onResume();
            }
            if (this.findViewById(10007) != null) {
                findViewById(10007).setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
