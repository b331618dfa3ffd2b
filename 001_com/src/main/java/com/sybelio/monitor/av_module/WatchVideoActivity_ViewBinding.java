/*
 * Connects a WatchVideoActivity's view fields to views in its inflated layout, and routes taps on
 * selected views to the activity's two click handlers, onViewClicked and onViewClicked2. The
 * constructor walks the layout once. It looks each view up by resource id under a root view, casts
 * it to the declared field type and stores it on the activity. Clickable views are also kept in
 * private fields and given a debouncing listener that passes the tapped view to one handler. The
 * layout must be in place before construction, and unbind may run only once afterwards: it nulls
 * every bound activity field, then removes each listener and drops the private references.
 */
package com.sybelio.monitor.av_module;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.HorizontalScrollBar;
import com.sybelio.monitor.ui.views.MarqueeView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.sybelio.monitor.ui.views.scaleview.VerticalScaleScrollView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings through unbind; until
 * then this object holds references to both the activity and every clickable view.
 */
public class WatchVideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in. It also works as the bound flag: unbind sets it to null and
     * refuses to run again when it finds null.
     */
    private WatchVideoActivity target;

    /**
     * Each view that gets a listener is held here so unbind can remove that listener after the
     * activity fields are already nulled. Two of these views, iv_cancelAdv and tv_zooming, have no
     * activity field at all, so these fields are their only reference here.
     */
    private View viewSurfaceView;
    private View viewSurfaceThreeCamera;
    private View viewIvFullScreen;
    private View viewTvRetry;
    private View viewIvHistory;
    private View viewTvCalendar;
    private View viewTvPre;
    private View viewTvNext;
    private View viewIvPosition;
    private View viewBtnBack;
    private View viewRlPosition;
    private View viewRlStartTime;
    private View viewRlDuration;
    private View viewBtnDownload;
    private View viewBtnCancel;
    private View viewMarqueeView;
    private View viewTvCurMultiple;
    private View viewTvVideoSpeed;
    private View viewImgVideoSwitch;
    private View viewImgDoubleCamSurface1;
    private View viewImgDoubleCamSurface3;
    private View viewImgDoubleCamSurface2;
    private View viewLlLanPlaybackSpeed;
    private View viewIvLanVideoSwitch;
    private View viewRlVideoCall;
    private View viewIvLanVideoCall;
    private View viewImgDoubleCamSurface4;
    private View viewRlZooming;
    private View viewIvRtcPtz;
    private View viewIvRtcRePlay;
    private View viewClickRtcPtzClose;
    private View viewIvCancelAdv;
    private View viewTvZooming;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set. Otherwise the lookups find nothing and the first required view throws
     * IllegalStateException.
     */
    public WatchVideoActivity_ViewBinding(WatchVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view, so a caller can bind against a view other than the decor view as long
     * as every id below exists in it. target is final because each anonymous listener captures it.
     */
    public WatchVideoActivity_ViewBinding(final WatchVideoActivity target, View source) {
        this.target = target;

        // Scratch holder reused for every clickable view. It receives the uncast lookup result,
        // which is then cast for the activity field and saved in the matching private field before
        // the listener is attached.
        View view;
        // Lookup and cast happen in one call. A missing id, or a view of another class, throws
        // IllegalStateException, and the quoted text only labels the failing field in that
        // message.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        // The label names both the field and the handler because this one view serves both, so a
        // failure message points at both bindings. The id is surfaceView while the field is
        // textureView and the type is ScaleView.
        view = Utils.findRequiredView(source, R.id.surfaceView, "field 'textureView' and method 'onViewClicked'");
        target.textureView = Utils.castView(view, R.id.surfaceView, "field 'textureView'", ScaleView.class);
        // Kept apart from target.textureView so unbind can still reach this view after the
        // activity field has been nulled.
        viewSurfaceView = view;
        // The debouncing listener drops a second tap that arrives before the first tap's posted
        // re-enable has run, so a quick double tap gives one handler call. doClick passes the
        // tapped view itself, which lets one handler serve many ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern as the main surface: the view is found, cast to ScaleView, remembered and
        // routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.surfaceThreeCamera, "field 'surfaceThreeCamera' and method 'onViewClicked'");
        target.surfaceThreeCamera = Utils.castView(view, R.id.surfaceThreeCamera, "field 'surfaceThreeCamera'", ScaleView.class);
        viewSurfaceThreeCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Looked up under the id relative_scaleView but stored as frameLayout. The layout search
        // uses only the id, never the field name.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.relative_scaleView, "field 'frameLayout'", RelativeLayout.class);
        // The full-screen icon is cast to BaseTxtImageview and routes taps to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_fullScreen, "field 'ivFullScreen' and method 'onViewClicked'");
        target.ivFullScreen = Utils.castView(view, R.id.iv_fullScreen, "field 'ivFullScreen'", BaseTxtImageview.class);
        viewIvFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only. The loading indicator gets no listener, so it is bound and later nulled
        // but never detached.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'loadingView'", AVLoadingIndicatorView.class);
        // The retry text is one of the views whose taps go to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
        target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        viewTvRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lookups in this run set display-only fields. None of them is kept in a private
        // field, because unbind has no listener to remove from them.
        target.tvRecordingFlag = Utils.findRequiredViewAsType(source, R.id.tv_recordingFlag, "field 'tvRecordingFlag'", TextView.class);
        target.ivDpi = Utils.findRequiredViewAsType(source, R.id.iv_dpi, "field 'ivDpi'", BaseTxtImageview.class);
        target.ivRecordVideo = Utils.findRequiredViewAsType(source, R.id.iv_recordVideo, "field 'ivRecordVideo'", BaseTxtImageview.class);
        target.ivSendAudio = Utils.findRequiredViewAsType(source, R.id.iv_sendAudio, "field 'ivSendAudio'", ImageView.class);
        target.rl_Intercom = Utils.findRequiredViewAsType(source, R.id.rl_Intercom, "field 'rl_Intercom'", RelativeLayout.class);
        target.iv_takePhoto = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto, "field 'iv_takePhoto'", BaseTxtImageview.class);
        target.iv_receiveAudio = Utils.findRequiredViewAsType(source, R.id.iv_receiveAudio, "field 'iv_receiveAudio'", BaseTxtImageview.class);
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        target.llHandler = Utils.findRequiredViewAsType(source, R.id.ll_handler, "field 'llHandler'", LinearLayout.class);
        // parent, prl_frame and pr_allParent must all be PercentRelativeLayout in the layout, or
        // castView throws during construction. prl_frame comes from the id frame_direction.
        target.parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'parent'", PercentRelativeLayout.class);
        target.prl_frame = Utils.findRequiredViewAsType(source, R.id.frame_direction, "field 'prl_frame'", PercentRelativeLayout.class);
        target.pr_allParent = Utils.findRequiredViewAsType(source, R.id.pr_allParent, "field 'pr_allParent'", PercentRelativeLayout.class);
        target.directionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'directionView'", DirectionView.class);
        // The field tRuler comes from the id rulerView and is cast to the project's RulerView.
        target.tRuler = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'tRuler'", RulerView.class);
        // First view routed to the second handler, onViewClicked2. The calendar, paging, position,
        // download and speed controls below use the same handler, so moving a view to the other
        // handler means changing its doClick here.
        view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked2'");
        target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", BaseTxtImageview.class);
        viewIvHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // ll_rtcFullScreen and the camera toggle cbxTurnOnCamera get no listener in this object;
        // no check-change listener is attached to the MaskCheckBox here.
        target.ll_rtcFullScreen = Utils.findRequiredViewAsType(source, R.id.ll_rtcFullScreen, "field 'll_rtcFullScreen'", LinearLayout.class);
        target.cbxTurnOnCamera = Utils.findRequiredViewAsType(source, R.id.cbx_turnOnCamera, "field 'cbxTurnOnCamera'", MaskCheckBox.class);
        // tvTurnOnCamera is looked up by the id tv_tip. Renaming only one of the two keeps the
        // binding working but breaks the match between name and id.
        target.tvTurnOnCamera = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTurnOnCamera'", TextView.class);
        // The calendar text routes to onViewClicked2, like the history icon before it.
        view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tvCalendar' and method 'onViewClicked2'");
        target.tvCalendar = Utils.castView(view, R.id.tv_calendar, "field 'tvCalendar'", TextView.class);
        viewTvCalendar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The previous and next controls both call onViewClicked2 with their own view, so that
        // handler has to tell them apart from the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onViewClicked2'");
        target.tv_pre = Utils.castView(view, R.id.tv_pre, "field 'tv_pre'", TextView.class);
        viewTvPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked2'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        viewTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The history container and the name, count and status texts that follow are display-only
        // bindings.
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tvLiveStatus'", TextView.class);
        target.tvCloudStatus = Utils.findRequiredViewAsType(source, R.id.tv_cloud_status, "field 'tvCloudStatus'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        target.rlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rlSpeed'", RelativeLayout.class);
        // Bound without a cast, so target.view stays a plain View whatever class the layout
        // declares for that id.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.ivMoveDetect = Utils.findRequiredViewAsType(source, R.id.iv_moveDetect, "field 'ivMoveDetect'", ImageView.class);
        target.ivVoiceDetect = Utils.findRequiredViewAsType(source, R.id.iv_voiceDetect, "field 'ivVoiceDetect'", ImageView.class);
        // The two radio buttons and their group are bound as separate fields, and no check
        // listener is set on any of them here.
        target.rbCloud = Utils.findRequiredViewAsType(source, R.id.rb_cloud, "field 'rbCloud'", RadioButton.class);
        target.rbDevice = Utils.findRequiredViewAsType(source, R.id.rb_device, "field 'rbDevice'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        // cbxLight gets no click binding in this object.
        target.cbxLight = Utils.findRequiredViewAsType(source, R.id.cbx_light, "field 'cbxLight'", CheckBox.class);
        // The position icon routes to onViewClicked2. If the layout's iv_position is not an
        // ImageView, the cast throws before any later view is bound, and the constructor returns
        // no Unbinder.
        view = Utils.findRequiredView(source, R.id.iv_position, "field 'ivPosition' and method 'onViewClicked2'");
        target.ivPosition = Utils.castView(view, R.id.iv_position, "field 'ivPosition'", ImageView.class);
        viewIvPosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // Stored as btnBck from the id btn_back, with the private holder named viewBtnBack; all
        // three names differ.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBck' and method 'onViewClicked2'");
        target.btnBck = Utils.castView(view, R.id.btn_back, "field 'btnBck'", Button.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // rvPosition is the only RecyclerView bound here. No adapter or layout manager is set on
        // it in this object.
        target.rvPosition = Utils.findRequiredViewAsType(source, R.id.rv_position, "field 'rvPosition'", RecyclerView.class);
        // The container rlPosition is itself clickable and routes to onViewClicked2, in addition
        // to ivPosition above.
        view = Utils.findRequiredView(source, R.id.rl_position, "field 'rlPosition' and method 'onViewClicked2'");
        target.rlPosition = Utils.castView(view, R.id.rl_position, "field 'rlPosition'", RelativeLayout.class);
        viewRlPosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        // The start-time and duration rows are clickable containers, while their texts tvStartTime
        // and tvDuration are display-only.
        view = Utils.findRequiredView(source, R.id.rl_startTime, "field 'rlStartTime' and method 'onViewClicked2'");
        target.rlStartTime = Utils.castView(view, R.id.rl_startTime, "field 'rlStartTime'", RelativeLayout.class);
        viewRlStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_duration, "field 'rlDuration' and method 'onViewClicked2'");
        target.rlDuration = Utils.castView(view, R.id.rl_duration, "field 'rlDuration'", RelativeLayout.class);
        viewRlDuration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The download and cancel buttons both route to onViewClicked2.
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked2'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", Button.class);
        viewBtnDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked2'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        target.llAdv = Utils.findRequiredViewAsType(source, R.id.ll_adv, "field 'llAdv'", LinearLayout.class);
        // The marquee returns to the first handler, onViewClicked, unlike the download controls
        // just above it.
        view = Utils.findRequiredView(source, R.id.marqueeView, "field 'marqueeView' and method 'onViewClicked'");
        target.marqueeView = Utils.castView(view, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
        viewMarqueeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vertica_Scale = Utils.findRequiredViewAsType(source, R.id.vertica_Scale, "field 'vertica_Scale'", VerticalScaleScrollView.class);
        target.ll_multiple = Utils.findRequiredViewAsType(source, R.id.ll_multiple, "field 'll_multiple'", LinearLayout.class);
        // The current-multiple text is clickable and goes to onViewClicked, while its container
        // ll_multiple and the vertical scale are display-only.
        view = Utils.findRequiredView(source, R.id.tv_curMultiple, "field 'tv_curMultiple' and method 'onViewClicked'");
        target.tv_curMultiple = Utils.castView(view, R.id.tv_curMultiple, "field 'tv_curMultiple'", TextView.class);
        viewTvCurMultiple = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A second set of dpi, photo and receive-audio icons, with the suffix 2, is bound
        // alongside the first set. Both sets are display-only here.
        target.iv_dpi2 = Utils.findRequiredViewAsType(source, R.id.iv_dpi2, "field 'iv_dpi2'", BaseTxtImageview.class);
        target.ll_dpi = Utils.findRequiredViewAsType(source, R.id.ll_dpi, "field 'll_dpi'", LinearLayout.class);
        // The three divider lines are bound as plain views with no cast, like target.view.
        target.line_dpi = Utils.findRequiredView(source, R.id.line_dpi, "field 'line_dpi'");
        target.line_position = Utils.findRequiredView(source, R.id.line_position, "field 'line_position'");
        target.line_history = Utils.findRequiredView(source, R.id.line_history, "field 'line_history'");
        target.ll_control2 = Utils.findRequiredViewAsType(source, R.id.ll_control2, "field 'll_control2'", LinearLayout.class);
        target.iv_takePhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto2, "field 'iv_takePhoto2'", BaseTxtImageview.class);
        target.iv_receiveAudio2 = Utils.findRequiredViewAsType(source, R.id.iv_receiveAudio2, "field 'iv_receiveAudio2'", BaseTxtImageview.class);
        target.rl_cloudDescription = Utils.findRequiredViewAsType(source, R.id.rl_cloudDescription, "field 'rl_cloudDescription'", RelativeLayout.class);
        target.tv_flowSignalValue = Utils.findRequiredViewAsType(source, R.id.tv_flowSignalValue, "field 'tv_flowSignalValue'", TextView.class);
        target.rl_playBackVideoController = Utils.findRequiredViewAsType(source, R.id.rl_playBackVideoController, "field 'rl_playBackVideoController'", RelativeLayout.class);
        // The playback speed text and the video switch icon route to onViewClicked2.
        view = Utils.findRequiredView(source, R.id.tv_videoSpeed, "field 'tv_videoSpeed' and method 'onViewClicked2'");
        target.tv_videoSpeed = Utils.castView(view, R.id.tv_videoSpeed, "field 'tv_videoSpeed'", TextView.class);
        viewTvVideoSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_videoSwitch, "field 'img_videoSwitch' and method 'onViewClicked2'");
        target.img_videoSwitch = Utils.castView(view, R.id.img_videoSwitch, "field 'img_videoSwitch'", ImageView.class);
        viewImgVideoSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The detection indicator icons are display-only.
        target.iv_aiDetect = Utils.findRequiredViewAsType(source, R.id.iv_aiDetect, "field 'iv_aiDetect'", ImageView.class);
        target.iv_humanoid = Utils.findRequiredViewAsType(source, R.id.iv_humanoid, "field 'iv_humanoid'", ImageView.class);
        target.iv_pir = Utils.findRequiredViewAsType(source, R.id.iv_pir, "field 'iv_pir'", ImageView.class);
        // Double-camera surfaces 1, 2 and 4 call onViewClicked2, while surface 3 calls
        // onViewClicked. They are bound in the order 1, 3, 2, with 4 further down.
        view = Utils.findRequiredView(source, R.id.img_doubleCamSurface1, "field 'img_doubleCamSurface1' and method 'onViewClicked2'");
        target.img_doubleCamSurface1 = Utils.castView(view, R.id.img_doubleCamSurface1, "field 'img_doubleCamSurface1'", BaseTxtImageview.class);
        viewImgDoubleCamSurface1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // This surface uses onViewClicked, not onViewClicked2.
        view = Utils.findRequiredView(source, R.id.img_doubleCamSurface3, "field 'img_doubleCamSurface3' and method 'onViewClicked'");
        target.img_doubleCamSurface3 = Utils.castView(view, R.id.img_doubleCamSurface3, "field 'img_doubleCamSurface3'", BaseTxtImageview.class);
        viewImgDoubleCamSurface3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_doubleCamSurface2, "field 'img_doubleCamSurface2' and method 'onViewClicked2'");
        target.img_doubleCamSurface2 = Utils.castView(view, R.id.img_doubleCamSurface2, "field 'img_doubleCamSurface2'", BaseTxtImageview.class);
        viewImgDoubleCamSurface2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The intercom groups for three modes (plain here, then lan and rtc) are each bound as a
        // container, an icon, an animation image and a text. None of them gets a click binding
        // here.
        target.tv_cbxLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_cbxLightStatus, "field 'tv_cbxLightStatus'", TextView.class);
        target.img_animationIntercom = Utils.findRequiredViewAsType(source, R.id.img_animationIntercom, "field 'img_animationIntercom'", ImageView.class);
        target.tv_sendAudio = Utils.findRequiredViewAsType(source, R.id.tv_sendAudio, "field 'tv_sendAudio'", TextView.class);
        target.rl_lanIntercom = Utils.findRequiredViewAsType(source, R.id.rl_lanIntercom, "field 'rl_lanIntercom'", RelativeLayout.class);
        target.iv_lanSendAudio = Utils.findRequiredViewAsType(source, R.id.iv_lanSendAudio, "field 'iv_lanSendAudio'", ImageView.class);
        target.img_lanAnimationIntercom = Utils.findRequiredViewAsType(source, R.id.img_lanAnimationIntercom, "field 'img_lanAnimationIntercom'", ImageView.class);
        target.tv_lanSendAudio = Utils.findRequiredViewAsType(source, R.id.tv_lanSendAudio, "field 'tv_lanSendAudio'", TextView.class);
        target.rl_light = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rl_light'", RelativeLayout.class);
        // The lan playback speed container is clickable; its text tv_videoLanSpeed is bound
        // display-only right after it.
        view = Utils.findRequiredView(source, R.id.ll_lanPlaybackSpeed, "field 'll_lanPlaybackSpeed' and method 'onViewClicked2'");
        target.ll_lanPlaybackSpeed = Utils.castView(view, R.id.ll_lanPlaybackSpeed, "field 'll_lanPlaybackSpeed'", LinearLayout.class);
        viewLlLanPlaybackSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        target.tv_videoLanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_videoLanSpeed, "field 'tv_videoLanSpeed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_lanVideoSwitch, "field 'iv_lanVideoSwitch' and method 'onViewClicked2'");
        target.iv_lanVideoSwitch = Utils.castView(view, R.id.iv_lanVideoSwitch, "field 'iv_lanVideoSwitch'", BaseTxtImageview.class);
        viewIvLanVideoSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The video-call container and the lan video-call icon route to onViewClicked.
        // videoCallView, bound between them, is uncast and has no listener.
        view = Utils.findRequiredView(source, R.id.rl_videoCall, "field 'rl_videoCall' and method 'onViewClicked'");
        target.rl_videoCall = Utils.castView(view, R.id.rl_videoCall, "field 'rl_videoCall'", RelativeLayout.class);
        viewRlVideoCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.videoCallView = Utils.findRequiredView(source, R.id.videoCallView, "field 'videoCallView'");
        view = Utils.findRequiredView(source, R.id.iv_lanVideoCall, "field 'iv_lanVideoCall' and method 'onViewClicked'");
        target.iv_lanVideoCall = Utils.castView(view, R.id.iv_lanVideoCall, "field 'iv_lanVideoCall'", BaseTxtImageview.class);
        viewIvLanVideoCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The battery row's container, icon and text are display-only.
        target.ll_battery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'll_battery'", LinearLayout.class);
        target.img_battery = Utils.findRequiredViewAsType(source, R.id.img_battery, "field 'img_battery'", ImageView.class);
        target.tv_curBattery = Utils.findRequiredViewAsType(source, R.id.tv_curBattery, "field 'tv_curBattery'", TextView.class);
        // Surface 4 is bound apart from the other three and routes to onViewClicked2.
        view = Utils.findRequiredView(source, R.id.img_doubleCamSurface4, "field 'img_doubleCamSurface4' and method 'onViewClicked2'");
        target.img_doubleCamSurface4 = Utils.castView(view, R.id.img_doubleCamSurface4, "field 'img_doubleCamSurface4'", BaseTxtImageview.class);
        viewImgDoubleCamSurface4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        // The operation tips container and its two texts are display-only.
        target.rl_operationTips = Utils.findRequiredViewAsType(source, R.id.rl_operationTips, "field 'rl_operationTips'", RelativeLayout.class);
        target.tv_operationTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_operationTipsContent, "field 'tv_operationTipsContent'", TextView.class);
        target.tv_commitContent = Utils.findRequiredViewAsType(source, R.id.tv_commitContent, "field 'tv_commitContent'", TextView.class);
        // The zooming container routes to onViewClicked; tv_zoomScale is display-only.
        view = Utils.findRequiredView(source, R.id.rl_zooming, "field 'rl_zooming' and method 'onViewClicked'");
        target.rl_zooming = Utils.castView(view, R.id.rl_zooming, "field 'rl_zooming'", RelativeLayout.class);
        viewRlZooming = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_zoomScale = Utils.findRequiredViewAsType(source, R.id.tv_zoomScale, "field 'tv_zoomScale'", TextView.class);
        // scrollView_controller is looked up by the id scroller_bottomControl and must be a
        // HorizontalScrollView.
        target.scrollView_controller = Utils.findRequiredViewAsType(source, R.id.scroller_bottomControl, "field 'scrollView_controller'", HorizontalScrollView.class);
        target.scroll_bar = Utils.findRequiredViewAsType(source, R.id.scroll_bar, "field 'scroll_bar'", HorizontalScrollBar.class);
        // The three-camera scroll view and its container are display-only; the clickable
        // surfaceThreeCamera was bound near the top.
        target.scroll_threeCamera = Utils.findRequiredViewAsType(source, R.id.scroll_threeCamera, "field 'scroll_threeCamera'", ScrollView.class);
        target.rl_threeCamera = Utils.findRequiredViewAsType(source, R.id.rl_threeCamera, "field 'rl_threeCamera'", RelativeLayout.class);
        target.iv_rtcScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_rtcScreenshot, "field 'iv_rtcScreenshot'", BaseTxtImageview.class);
        target.iv_rtcRecordVideo = Utils.findRequiredViewAsType(source, R.id.iv_rtcRecordVideo, "field 'iv_rtcRecordVideo'", BaseTxtImageview.class);
        target.rl_rtcIntercom = Utils.findRequiredViewAsType(source, R.id.rl_rtcIntercom, "field 'rl_rtcIntercom'", RelativeLayout.class);
        target.iv_rtcSendAudio = Utils.findRequiredViewAsType(source, R.id.iv_rtcSendAudio, "field 'iv_rtcSendAudio'", ImageView.class);
        target.img_rtcAnimationIntercom = Utils.findRequiredViewAsType(source, R.id.img_rtcAnimationIntercom, "field 'img_rtcAnimationIntercom'", ImageView.class);
        target.tv_rtcSendAudio = Utils.findRequiredViewAsType(source, R.id.tv_rtcSendAudio, "field 'tv_rtcSendAudio'", TextView.class);
        // Among the rtc controls, only the PTZ toggle, replay and PTZ close views have click
        // bindings, and all three go to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_rtcPtz, "field 'iv_rtcPtz' and method 'onViewClicked'");
        target.iv_rtcPtz = Utils.castView(view, R.id.iv_rtcPtz, "field 'iv_rtcPtz'", BaseTxtImageview.class);
        viewIvRtcPtz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_rtcRePlay, "field 'iv_rtcRePlay' and method 'onViewClicked'");
        target.iv_rtcRePlay = Utils.castView(view, R.id.iv_rtcRePlay, "field 'iv_rtcRePlay'", BaseTxtImageview.class);
        viewIvRtcRePlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The sound, dpi and light rtc icons have no click binding here, unlike iv_rtcPtz above.
        target.iv_rtcSound = Utils.findRequiredViewAsType(source, R.id.iv_rtcSound, "field 'iv_rtcSound'", BaseTxtImageview.class);
        target.iv_rtcDpi = Utils.findRequiredViewAsType(source, R.id.iv_rtcDpi, "field 'iv_rtcDpi'", BaseTxtImageview.class);
        target.iv_rtcLight = Utils.findRequiredViewAsType(source, R.id.iv_rtcLight, "field 'iv_rtcLight'", BaseTxtImageview.class);
        target.rl_rtcPtz = Utils.findRequiredViewAsType(source, R.id.rl_rtcPtz, "field 'rl_rtcPtz'", RelativeLayout.class);
        // click_rtcPtzClose is cast to ImageView, a wider type than the BaseTxtImageview used for
        // the neighbouring rtc icons.
        view = Utils.findRequiredView(source, R.id.click_rtcPtzClose, "field 'click_rtcPtzClose' and method 'onViewClicked'");
        target.click_rtcPtzClose = Utils.castView(view, R.id.click_rtcPtzClose, "field 'click_rtcPtzClose'", ImageView.class);
        viewClickRtcPtzClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rtc_directionView is a second DirectionView besides directionView above; both are bound
        // without listeners.
        target.rtc_directionView = Utils.findRequiredViewAsType(source, R.id.rtc_directionView, "field 'rtc_directionView'", DirectionView.class);
        target.iv_rtcFullScreen1 = Utils.findRequiredViewAsType(source, R.id.iv_rtcFullScreen1, "field 'iv_rtcFullScreen1'", BaseTxtImageview.class);
        target.iv_rtcFullScreen2 = Utils.findRequiredViewAsType(source, R.id.iv_rtcFullScreen2, "field 'iv_rtcFullScreen2'", BaseTxtImageview.class);
        target.iv_rtcFullScreen3 = Utils.findRequiredViewAsType(source, R.id.iv_rtcFullScreen3, "field 'iv_rtcFullScreen3'", BaseTxtImageview.class);
        // The label names only the method, because this view has no activity field. The private
        // field is its sole reference, and unbind uses it to remove the listener.
        view = Utils.findRequiredView(source, R.id.iv_cancelAdv, "method 'onViewClicked'");
        viewIvCancelAdv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same method-only binding. The view is reachable only through viewTvZooming.
        view = Utils.findRequiredView(source, R.id.tv_zooming, "method 'onViewClicked'");
        viewTvZooming = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Releases the bindings in two passes: activity fields first, then listeners. A second call
     * throws, and a constructor that threw returns no object to unbind.
     */
    @Override
    public void unbind() {
        // Copied to a local so the shared field can be cleared before the long run of writes
        // below.
        WatchVideoActivity target = this.target;
        // A second call finds null and throws, so the owner must call this at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these lets the view tree be released while the activity object lives on.
        // Activity code that reads any of these fields after unbind gets null.
        target.topbar = null;
        target.textureView = null;
        target.surfaceThreeCamera = null;
        target.frameLayout = null;
        target.ivFullScreen = null;
        target.loadingView = null;
        target.tvRetry = null;
        target.tvRecordingFlag = null;
        target.ivDpi = null;
        target.ivRecordVideo = null;
        target.ivSendAudio = null;
        target.rl_Intercom = null;
        target.iv_takePhoto = null;
        target.iv_receiveAudio = null;
        target.llControl = null;
        target.llHandler = null;
        target.parent = null;
        target.prl_frame = null;
        target.pr_allParent = null;
        target.directionView = null;
        target.tRuler = null;
        target.ivHistory = null;
        target.ll_rtcFullScreen = null;
        target.cbxTurnOnCamera = null;
        target.tvTurnOnCamera = null;
        target.tvCalendar = null;
        target.tv_pre = null;
        target.tv_next = null;
        target.llHistory = null;
        target.tvName = null;
        target.tvNum = null;
        target.tvLiveStatus = null;
        target.tvCloudStatus = null;
        target.tvSpeed = null;
        target.rlSpeed = null;
        // target.view and the line fields are cleared in the same way as the cast fields.
        target.view = null;
        target.ivMoveDetect = null;
        target.ivVoiceDetect = null;
        target.rbCloud = null;
        target.rbDevice = null;
        target.radioGroup = null;
        target.cbxLight = null;
        target.ivPosition = null;
        target.btnBck = null;
        target.rvPosition = null;
        target.rlPosition = null;
        target.llDownload = null;
        target.tvStartTime = null;
        target.rlStartTime = null;
        target.tvDuration = null;
        target.rlDuration = null;
        target.btnDownload = null;
        target.btnCancel = null;
        target.llAdv = null;
        target.marqueeView = null;
        target.vertica_Scale = null;
        target.ll_multiple = null;
        target.tv_curMultiple = null;
        target.iv_dpi2 = null;
        target.ll_dpi = null;
        target.line_dpi = null;
        target.line_position = null;
        target.line_history = null;
        target.ll_control2 = null;
        target.iv_takePhoto2 = null;
        target.iv_receiveAudio2 = null;
        target.rl_cloudDescription = null;
        target.tv_flowSignalValue = null;
        target.rl_playBackVideoController = null;
        target.tv_videoSpeed = null;
        target.img_videoSwitch = null;
        target.iv_aiDetect = null;
        target.iv_humanoid = null;
        target.iv_pir = null;
        target.img_doubleCamSurface1 = null;
        target.img_doubleCamSurface3 = null;
        target.img_doubleCamSurface2 = null;
        target.tv_cbxLightStatus = null;
        target.img_animationIntercom = null;
        target.tv_sendAudio = null;
        target.rl_lanIntercom = null;
        target.iv_lanSendAudio = null;
        target.img_lanAnimationIntercom = null;
        target.tv_lanSendAudio = null;
        target.rl_light = null;
        target.ll_lanPlaybackSpeed = null;
        target.tv_videoLanSpeed = null;
        target.iv_lanVideoSwitch = null;
        target.rl_videoCall = null;
        target.videoCallView = null;
        target.iv_lanVideoCall = null;
        target.ll_battery = null;
        target.img_battery = null;
        target.tv_curBattery = null;
        target.img_doubleCamSurface4 = null;
        target.rl_operationTips = null;
        target.tv_operationTipsContent = null;
        target.tv_commitContent = null;
        target.rl_zooming = null;
        target.tv_zoomScale = null;
        target.scrollView_controller = null;
        target.scroll_bar = null;
        target.scroll_threeCamera = null;
        target.rl_threeCamera = null;
        target.iv_rtcScreenshot = null;
        target.iv_rtcRecordVideo = null;
        target.rl_rtcIntercom = null;
        target.iv_rtcSendAudio = null;
        target.img_rtcAnimationIntercom = null;
        target.tv_rtcSendAudio = null;
        target.iv_rtcPtz = null;
        target.iv_rtcRePlay = null;
        target.iv_rtcSound = null;
        target.iv_rtcDpi = null;
        target.iv_rtcLight = null;
        target.rl_rtcPtz = null;
        target.click_rtcPtzClose = null;
        target.rtc_directionView = null;
        target.iv_rtcFullScreen1 = null;
        target.iv_rtcFullScreen2 = null;
        target.iv_rtcFullScreen3 = null;

        // Each listener captured the activity through the final target parameter, so removing it
        // breaks the link from the views back to the activity. Every private holder is detached
        // and nulled here, in the same order as in the constructor.
        viewSurfaceView.setOnClickListener(null);
        viewSurfaceView = null;
        viewSurfaceThreeCamera.setOnClickListener(null);
        viewSurfaceThreeCamera = null;
        viewIvFullScreen.setOnClickListener(null);
        viewIvFullScreen = null;
        viewTvRetry.setOnClickListener(null);
        viewTvRetry = null;
        viewIvHistory.setOnClickListener(null);
        viewIvHistory = null;
        viewTvCalendar.setOnClickListener(null);
        viewTvCalendar = null;
        viewTvPre.setOnClickListener(null);
        viewTvPre = null;
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
        viewIvPosition.setOnClickListener(null);
        viewIvPosition = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewRlPosition.setOnClickListener(null);
        viewRlPosition = null;
        viewRlStartTime.setOnClickListener(null);
        viewRlStartTime = null;
        viewRlDuration.setOnClickListener(null);
        viewRlDuration = null;
        viewBtnDownload.setOnClickListener(null);
        viewBtnDownload = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewMarqueeView.setOnClickListener(null);
        viewMarqueeView = null;
        viewTvCurMultiple.setOnClickListener(null);
        viewTvCurMultiple = null;
        viewTvVideoSpeed.setOnClickListener(null);
        viewTvVideoSpeed = null;
        viewImgVideoSwitch.setOnClickListener(null);
        viewImgVideoSwitch = null;
        viewImgDoubleCamSurface1.setOnClickListener(null);
        viewImgDoubleCamSurface1 = null;
        viewImgDoubleCamSurface3.setOnClickListener(null);
        viewImgDoubleCamSurface3 = null;
        viewImgDoubleCamSurface2.setOnClickListener(null);
        viewImgDoubleCamSurface2 = null;
        viewLlLanPlaybackSpeed.setOnClickListener(null);
        viewLlLanPlaybackSpeed = null;
        viewIvLanVideoSwitch.setOnClickListener(null);
        viewIvLanVideoSwitch = null;
        viewRlVideoCall.setOnClickListener(null);
        viewRlVideoCall = null;
        viewIvLanVideoCall.setOnClickListener(null);
        viewIvLanVideoCall = null;
        viewImgDoubleCamSurface4.setOnClickListener(null);
        viewImgDoubleCamSurface4 = null;
        viewRlZooming.setOnClickListener(null);
        viewRlZooming = null;
        viewIvRtcPtz.setOnClickListener(null);
        viewIvRtcPtz = null;
        viewIvRtcRePlay.setOnClickListener(null);
        viewIvRtcRePlay = null;
        viewClickRtcPtzClose.setOnClickListener(null);
        viewClickRtcPtzClose = null;
        // These two views have no activity field, so this is where this object drops its last
        // reference to them.
        viewIvCancelAdv.setOnClickListener(null);
        viewIvCancelAdv = null;
        viewTvZooming.setOnClickListener(null);
        viewTvZooming = null;
    }
}
