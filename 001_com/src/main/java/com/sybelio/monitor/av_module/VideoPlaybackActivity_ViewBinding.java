/*
 * Binds the view fields of a VideoPlaybackActivity to views found by id under one source view. It
 * also routes clicks on the two source-selection layouts, cloud and SD card, to the activity's
 * onViewClicked. The one-argument constructor searches the activity window's decor view, so the
 * layout must already be set when it runs. Every lookup is required: a missing id or a wrong view
 * class stops construction with an exception whose message names the field. unbind undoes the work
 * once: it drops the target, nulls every field it set and detaches the two click listeners.
 */
package com.sybelio.monitor.av_module;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoPlaybackActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value here is how a second unbind call
     * is detected.
     */
    private VideoPlaybackActivity target;

    /**
     * The two click-bound views are kept here as well as on the activity. unbind nulls the
     * activity fields before it removes the listeners, so it needs its own references to reach
     * these views.
     */
    private View rlCloudSelectView;
    private View rlSdcardSelectView;

    /**
     * Delegates to the two-argument constructor with the decor view, which searches the whole
     * window hierarchy for each id.
     */
    public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields are filled in the order below. If a required view is absent, the exception leaves the
     * earlier fields set and the later ones unset, and any click listener after that point is
     * never attached.
     */
    public VideoPlaybackActivity_ViewBinding(final VideoPlaybackActivity target, View source) {
        this.target = target;

        target.rl_topbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rl_topbar'", RelativeLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        View view;
        // findRequiredView fetches the untyped view so it can be kept for the listener. castView
        // then checks that it is a RelativeLayout before storing it on the activity.
        target.rl_cloudSelect = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_cloudSelect, "field 'rl_cloudSelect' and method 'onViewClicked'"), R.id.rl_cloudSelect, "field 'rl_cloudSelect'", RelativeLayout.class);
        rlCloudSelectView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset. Both layouts share the same handler, so onViewClicked must tell them apart
        // by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Same pattern as the cloud layout. The shared local view is overwritten here, but the
        // first value is already saved in rlCloudSelectView.
        target.rl_sdcardSelect = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_sdcardSelect, "field 'rl_sdcardSelect' and method 'onViewClicked'"), R.id.rl_sdcardSelect, "field 'rl_sdcardSelect'", RelativeLayout.class);
        rlSdcardSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The remaining lookups attach no listeners. findRequiredViewAsType finds and casts in one
        // step, so each activity field's type must match the class given here.
        target.tv_cloudPlayback = Utils.findRequiredViewAsType(source, R.id.tv_cloudPlayback, "field 'tv_cloudPlayback'", TextView.class);
        // Bound as a plain View with no cast, so any view class in the layout satisfies this
        // field.
        target.view_cloudPlayback = Utils.findRequiredView(source, R.id.view_cloudPlayback, "field 'view_cloudPlayback'");
        target.tv_sdcardPlayback = Utils.findRequiredViewAsType(source, R.id.tv_sdcardPlayback, "field 'tv_sdcardPlayback'", TextView.class);
        target.view_sdcardPlayback = Utils.findRequiredView(source, R.id.view_sdcardPlayback, "field 'view_sdcardPlayback'");
        target.scroll_bar = Utils.findRequiredViewAsType(source, R.id.scroll_bar, "field 'scroll_bar'", HorizontalScrollBar.class);
        target.iv_rtcRecordVideo = Utils.findRequiredViewAsType(source, R.id.iv_rtcRecordVideo, "field 'iv_rtcRecordVideo'", BaseTxtImageview.class);
        target.scroller_bottomControl = Utils.findRequiredViewAsType(source, R.id.scroller_bottomControl, "field 'scroller_bottomControl'", HorizontalScrollView.class);
        target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
        target.tv_videoSpeed = Utils.findRequiredViewAsType(source, R.id.tv_videoSpeed, "field 'tv_videoSpeed'", TextView.class);
        target.iv_rtcScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_rtcScreenshot, "field 'iv_rtcScreenshot'", BaseTxtImageview.class);
        target.iv_downLoadVideo = Utils.findRequiredViewAsType(source, R.id.iv_downLoadVideo, "field 'iv_downLoadVideo'", BaseTxtImageview.class);
        target.iv_timeAxis = Utils.findRequiredViewAsType(source, R.id.iv_timeAxis, "field 'iv_timeAxis'", BaseTxtImageview.class);
        target.iv_rtcSound = Utils.findRequiredViewAsType(source, R.id.iv_rtcSound, "field 'iv_rtcSound'", BaseTxtImageview.class);
        // ScaleView here, like HorizontalScrollBar, RulerView, AVLoadingIndicatorView,
        // BaseTxtImageview and MaskCheckBox elsewhere, is cast-checked at bind time. Changing a
        // layout element's class needs a matching change here and on the activity field.
        target.surfaceCameraView = Utils.findRequiredViewAsType(source, R.id.surfaceCameraView, "field 'surfaceCameraView'", ScaleView.class);
        target.tv_recordingFlag = Utils.findRequiredViewAsType(source, R.id.tv_recordingFlag, "field 'tv_recordingFlag'", TextView.class);
        target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", AVLoadingIndicatorView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.cbx_turnOnCamera = Utils.findRequiredViewAsType(source, R.id.cbx_turnOnCamera, "field 'cbx_turnOnCamera'", MaskCheckBox.class);
        target.tv_retry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tv_retry'", TextView.class);
        target.rl_speed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rl_speed'", RelativeLayout.class);
        target.iv_humanoid = Utils.findRequiredViewAsType(source, R.id.iv_humanoid, "field 'iv_humanoid'", ImageView.class);
        target.iv_pir = Utils.findRequiredViewAsType(source, R.id.iv_pir, "field 'iv_pir'", ImageView.class);
        target.iv_voiceDetect = Utils.findRequiredViewAsType(source, R.id.iv_voiceDetect, "field 'iv_voiceDetect'", ImageView.class);
        target.iv_moveDetect = Utils.findRequiredViewAsType(source, R.id.iv_moveDetect, "field 'iv_moveDetect'", ImageView.class);
        target.iv_aiDetect = Utils.findRequiredViewAsType(source, R.id.iv_aiDetect, "field 'iv_aiDetect'", ImageView.class);
        target.tv_live_status = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tv_live_status'", TextView.class);
        target.tv_cloud_status = Utils.findRequiredViewAsType(source, R.id.tv_cloud_status, "field 'tv_cloud_status'", TextView.class);
        target.img_videoSwitch = Utils.findRequiredViewAsType(source, R.id.img_videoSwitch, "field 'img_videoSwitch'", ImageView.class);
        target.ll_control2 = Utils.findRequiredViewAsType(source, R.id.ll_control2, "field 'll_control2'", LinearLayout.class);
        target.iv_takePhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto2, "field 'iv_takePhoto2'", BaseTxtImageview.class);
        target.iv_receiveAudio2 = Utils.findRequiredViewAsType(source, R.id.iv_receiveAudio2, "field 'iv_receiveAudio2'", BaseTxtImageview.class);
        target.iv_lanVideoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_lanVideoSwitch, "field 'iv_lanVideoSwitch'", BaseTxtImageview.class);
        target.rl_playBackRuler = Utils.findRequiredViewAsType(source, R.id.rl_playBackRuler, "field 'rl_playBackRuler'", RelativeLayout.class);
        target.click_playBackRuler = Utils.findRequiredViewAsType(source, R.id.click_playBackRuler, "field 'click_playBackRuler'", ImageView.class);
        target.tv_calendar = Utils.findRequiredViewAsType(source, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
        target.tv_pre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tv_pre'", TextView.class);
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
        target.rl_cloudDescription = Utils.findRequiredViewAsType(source, R.id.rl_cloudDescription, "field 'rl_cloudDescription'", RelativeLayout.class);
        target.rl_download = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rl_download'", RelativeLayout.class);
        target.click_closeDownload = Utils.findRequiredViewAsType(source, R.id.click_closeDownload, "field 'click_closeDownload'", ImageView.class);
        target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
        target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", Button.class);
        target.rl_threeCamera = Utils.findRequiredViewAsType(source, R.id.rl_threeCamera, "field 'rl_threeCamera'", RelativeLayout.class);
        target.scroll_threeCamera = Utils.findRequiredViewAsType(source, R.id.scroll_threeCamera, "field 'scroll_threeCamera'", ScrollView.class);
        target.ll_rtcFullScreen = Utils.findRequiredViewAsType(source, R.id.ll_rtcFullScreen, "field 'll_rtcFullScreen'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared before any other work. A second call
        // therefore finds null and throws instead of touching the activity again.
        VideoPlaybackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the activity holds no view
        // references after unbinding. A field added to the constructor needs a matching line here.
        target.rl_topbar = null;
        target.iv_back = null;
        target.rl_cloudSelect = null;
        target.rl_sdcardSelect = null;
        target.tv_cloudPlayback = null;
        target.view_cloudPlayback = null;
        target.tv_sdcardPlayback = null;
        target.view_sdcardPlayback = null;
        target.scroll_bar = null;
        target.iv_rtcRecordVideo = null;
        target.scroller_bottomControl = null;
        target.ll_speed = null;
        target.tv_videoSpeed = null;
        target.iv_rtcScreenshot = null;
        target.iv_downLoadVideo = null;
        target.iv_timeAxis = null;
        target.iv_rtcSound = null;
        target.surfaceCameraView = null;
        target.tv_recordingFlag = null;
        target.video_loading = null;
        target.tv_tip = null;
        target.cbx_turnOnCamera = null;
        target.tv_retry = null;
        target.rl_speed = null;
        target.iv_humanoid = null;
        target.iv_pir = null;
        target.iv_voiceDetect = null;
        target.iv_moveDetect = null;
        target.iv_aiDetect = null;
        target.tv_live_status = null;
        target.tv_cloud_status = null;
        target.img_videoSwitch = null;
        target.ll_control2 = null;
        target.iv_takePhoto2 = null;
        target.iv_receiveAudio2 = null;
        target.iv_lanVideoSwitch = null;
        target.rl_playBackRuler = null;
        target.click_playBackRuler = null;
        target.tv_calendar = null;
        target.tv_pre = null;
        target.tv_next = null;
        target.rulerView = null;
        target.rl_cloudDescription = null;
        target.rl_download = null;
        target.click_closeDownload = null;
        target.tv_startTime = null;
        target.tv_duration = null;
        target.btn_download = null;
        target.rl_threeCamera = null;
        target.scroll_threeCamera = null;
        target.ll_rtcFullScreen = null;

        // Removing the listeners stops a late click from calling onViewClicked on an activity
        // whose fields are now null. The stored references are then dropped as well.
        rlCloudSelectView.setOnClickListener(null);
        rlCloudSelectView = null;
        rlSdcardSelectView.setOnClickListener(null);
        rlSdcardSelectView = null;
    }
}
