/*
 * Binds a LiveVideoActivity to the views of its layout and sends their clicks back to it. The
 * constructor looks up each view by resource id under a root view, casts it to the type of the
 * matching activity field and stores it there. For clickable views it also keeps the uncast View
 * in a private field of this class and installs a debouncing listener that forwards to
 * target.onViewClicked. unbind undoes all of this: it nulls every activity field, detaches each
 * stored listener and drops the stored views, and may run only once per instance.
 */
package com.sybelio.monitor.babyCamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.BannerViewPager;
import com.sybelio.monitor.ui.views.ClickView;
import com.sybelio.monitor.ui.views.DirectionView;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.ruler.RulerView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * As an Unbinder, callers can hold this object through that interface and call unbind when the
 * views are released; one instance serves exactly one activity instance.
 */
public class LiveVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private LiveVideoActivity target;

  /**
   * Each field ending in View holds the raw View that received a click listener. unbind detaches
   * the listeners through these fields, because by then it has already nulled the activity's own
   * fields for the same views.
   */
  private View llWeatherSettingView;

  private View surfaceViewView;

  private View llVerticalPlaybackSpeedView;

  private View tvCloudStatusView;

  private View imgNextMusicView;

  private View imgPlayControlView;

  private View rlPlayBackView;

  private View ivPositionCalibrationView;

  private View ivPtzView;

  private View ivFrameEventView;

  private View ivFenceEventView;

  private View ivHumanoidEventView;

  private View ivFaceEventView;

  private View ivSoundEventView;

  private View ivCryEventView;

  private View ivMaskFaceEventView;

  private View llNightLightView;

  private View rlSoothingMusicView;

  private View rlTimeDiaryView;

  private View tvCalendarView;

  private View imgPlaybackSwitchView;

  private View tvNextView;

  private View ivDownloadCloudVideoView;

  private View ivLanVideoSwitchView;

  private View ivNightLightView;

  private View llLanPlaybackSpeedView;

  private View ivFencePositionView;

  /**
   * From this field to the last one, the views have a listener but no activity field, so these
   * fields are the only references kept to them and only unbind reads them.
   */
  private View llFullScreenView;

  private View rlCareModeView;

  private View tvPreView;

  private View btnCancelView;

  private View rlStartTimeView;

  private View rlDurationView;

  private View btnDownloadView;

  private View tvGotoOpenCloudView;

  private View tvGotoConnectDevView;

  /**
   * Searches the whole window hierarchy from the decor view. Call this only after setContentView;
   * before that the ids are not in the tree, so the first required lookup throws
   * IllegalStateException.
   */
  public LiveVideoActivity_ViewBinding(LiveVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the fields in source order and stops at the first failure: findRequiredView throws
   * IllegalStateException when an id is not found under source, and castView throws when the view
   * is not of the requested class; both messages quote the description argument. Fields assigned
   * and listeners installed before the failure stay in place. source may be any ancestor that
   * contains all the ids, not only the decor view.
   */
  public LiveVideoActivity_ViewBinding(final LiveVideoActivity target, View source) {
    // Stored for unbind. The anonymous listeners below do not read this field; they capture the
    // final constructor parameter, which is still set after unbind clears this field.
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one call and is used where no
    // listener is needed. The class passed in must fit the activity field's declared type,
    // otherwise the assignment does not compile.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tv_curLocation = Utils.findRequiredViewAsType(source, R.id.tv_curLocation, "field 'tv_curLocation'", TextView.class);
    // Scratch variable reused for every lookup that needs a listener, with or without an activity
    // field.
    View view;
    // For clickable fields the lookup and the cast are split so the uncast View can be kept for
    // unbind. The description names both the field and onViewClicked, so an error for a missing id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.ll_weatherSetting, "field 'll_weatherSetting' and method 'onViewClicked'");
    target.ll_weatherSetting = Utils.castView(view, R.id.ll_weatherSetting, "field 'll_weatherSetting'", LinearLayout.class);
    llWeatherSettingView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one. Its enabled flag is shared by all instances, so a second tap
    // on a different control in the same frame is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same onViewClicked and passes the clicked
        // view, so that view is the only value that tells the activity which control fired.
        target.onViewClicked(v);
      }
    });
    target.tv_curTemperature = Utils.findRequiredViewAsType(source, R.id.tv_curTemperature, "field 'tv_curTemperature'", TextView.class);
    target.img_curWeatherIcon = Utils.findRequiredViewAsType(source, R.id.img_curWeatherIcon, "field 'img_curWeatherIcon'", ImageView.class);
    target.tv_curWeatherTxt = Utils.findRequiredViewAsType(source, R.id.tv_curWeatherTxt, "field 'tv_curWeatherTxt'", TextView.class);
    target.tv_curIndoorTemperature = Utils.findRequiredViewAsType(source, R.id.tv_curIndoorTemperature, "field 'tv_curIndoorTemperature'", TextView.class);
    target.tv_curIndoorHumidity = Utils.findRequiredViewAsType(source, R.id.tv_curIndoorHumidity, "field 'tv_curIndoorHumidity'", TextView.class);
    // The element with this id must be a ScaleView or a subclass of it, or castView throws. The
    // click listener is attached to the same view the activity uses for video.
    view = Utils.findRequiredView(source, R.id.surfaceView, "field 'surfaceView' and method 'onViewClicked'");
    target.surfaceView = Utils.castView(view, R.id.surfaceView, "field 'surfaceView'", ScaleView.class);
    surfaceViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_liveBottom = Utils.findRequiredViewAsType(source, R.id.ll_liveBottom, "field 'll_liveBottom'", LinearLayout.class);
    // This vertical playback-speed control and ll_lanPlaybackSpeed further down both forward to
    // onViewClicked through separate listeners.
    view = Utils.findRequiredView(source, R.id.ll_verticalPlaybackSpeed, "field 'll_verticalPlaybackSpeed' and method 'onViewClicked'");
    target.ll_verticalPlaybackSpeed = Utils.castView(view, R.id.ll_verticalPlaybackSpeed, "field 'll_verticalPlaybackSpeed'", LinearLayout.class);
    llVerticalPlaybackSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Required like every lookup here. Removing this id from the layout makes binding throw, even
    // if the activity no longer reads the field.
    target.video_loading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'video_loading'", AVLoadingIndicatorView.class);
    target.rl_scaleTop = Utils.findRequiredViewAsType(source, R.id.rl_scaleTop, "field 'rl_scaleTop'", RelativeLayout.class);
    target.tv_curVideoSpeed = Utils.findRequiredViewAsType(source, R.id.tv_curVideoSpeed, "field 'tv_curVideoSpeed'", TextView.class);
    target.tv_recordingFlag = Utils.findRequiredViewAsType(source, R.id.tv_recordingFlag, "field 'tv_recordingFlag'", TextView.class);
    // Bound as a TextView that also acts as a click target. Its text and its click both live on
    // the same view.
    view = Utils.findRequiredView(source, R.id.tv_cloud_status, "field 'tv_cloud_status' and method 'onViewClicked'");
    target.tv_cloud_status = Utils.castView(view, R.id.tv_cloud_status, "field 'tv_cloud_status'", TextView.class);
    tvCloudStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_verticalControll = Utils.findRequiredViewAsType(source, R.id.ll_verticalControll, "field 'll_verticalControll'", LinearLayout.class);
    target.rl_bootomController = Utils.findRequiredViewAsType(source, R.id.rl_bootomController, "field 'rl_bootomController'", RelativeLayout.class);
    target.rl_liveBottom = Utils.findRequiredViewAsType(source, R.id.rl_liveBottom, "field 'rl_liveBottom'", RelativeLayout.class);
    target.img_curDpi = Utils.findRequiredViewAsType(source, R.id.img_curDpi, "field 'img_curDpi'", ImageView.class);
    target.tv_curLiveDpi = Utils.findRequiredViewAsType(source, R.id.tv_curLiveDpi, "field 'tv_curLiveDpi'", TextView.class);
    target.tv_soothingMusicStatus = Utils.findRequiredViewAsType(source, R.id.tv_soothingMusicStatus, "field 'tv_soothingMusicStatus'", TextView.class);
    // Bound as a plain View with no cast, so a view of any class with this id is accepted.
    target.view_soothingMusicStatus = Utils.findRequiredView(source, R.id.view_soothingMusicStatus, "field 'view_soothingMusicStatus'");
    target.img_curMusic = Utils.findRequiredViewAsType(source, R.id.img_curMusic, "field 'img_curMusic'", ImageView.class);
    target.tv_musicName = Utils.findRequiredViewAsType(source, R.id.tv_musicName, "field 'tv_musicName'", TextView.class);
    target.tv_musicDuration = Utils.findRequiredViewAsType(source, R.id.tv_musicDuration, "field 'tv_musicDuration'", TextView.class);
    // The next-track and play-control images each get their own listener, and both still end up in
    // the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_nextMusic, "field 'img_nextMusic' and method 'onViewClicked'");
    target.img_nextMusic = Utils.castView(view, R.id.img_nextMusic, "field 'img_nextMusic'", ImageView.class);
    imgNextMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_playControl, "field 'img_playControl' and method 'onViewClicked'");
    target.img_playControl = Utils.castView(view, R.id.img_playControl, "field 'img_playControl'", ImageView.class);
    imgPlayControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Typed as ProgressBar, so the layout element with this id must be a ProgressBar or one of its
    // subclasses.
    target.progress_curMusicSchedule = Utils.findRequiredViewAsType(source, R.id.progress_curMusicSchedule, "field 'progress_curMusicSchedule'", ProgressBar.class);
    target.tv_curCaregivingMode1 = Utils.findRequiredViewAsType(source, R.id.tv_curCaregivingMode1, "field 'tv_curCaregivingMode1'", TextView.class);
    target.tv_replay1 = Utils.findRequiredViewAsType(source, R.id.tv_replay1, "field 'tv_replay1'", TextView.class);
    target.rl_cloudDescription = Utils.findRequiredViewAsType(source, R.id.rl_cloudDescription, "field 'rl_cloudDescription'", RelativeLayout.class);
    target.rl_ptzCon = Utils.findRequiredViewAsType(source, R.id.rl_ptzCon, "field 'rl_ptzCon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_playBack, "field 'rl_playBack' and method 'onViewClicked'");
    target.rl_playBack = Utils.castView(view, R.id.rl_playBack, "field 'rl_playBack'", RelativeLayout.class);
    rlPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_positionCalibration, "field 'iv_positionCalibration' and method 'onViewClicked'");
    // BaseTxtImageview comes from a separate view library. Every field bound with it accepts only
    // that class or a subclass.
    target.iv_positionCalibration = Utils.castView(view, R.id.iv_positionCalibration, "field 'iv_positionCalibration'", BaseTxtImageview.class);
    ivPositionCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_takePhoto, iv_recordVideo and iv_sound receive fields but no listener here, so this class
    // does not handle their clicks.
    target.iv_takePhoto = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto, "field 'iv_takePhoto'", BaseTxtImageview.class);
    target.iv_recordVideo = Utils.findRequiredViewAsType(source, R.id.iv_recordVideo, "field 'iv_recordVideo'", BaseTxtImageview.class);
    target.iv_sound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'iv_sound'", BaseTxtImageview.class);
    view = Utils.findRequiredView(source, R.id.iv_ptz, "field 'iv_ptz' and method 'onViewClicked'");
    target.iv_ptz = Utils.castView(view, R.id.iv_ptz, "field 'iv_ptz'", BaseTxtImageview.class);
    ivPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The intercom group, from rl_Intercom to tv_sendAudio, is bound as fields only. This class
    // attaches no touch or click handling to it.
    target.rl_Intercom = Utils.findRequiredViewAsType(source, R.id.rl_Intercom, "field 'rl_Intercom'", RelativeLayout.class);
    target.iv_sendAudio = Utils.findRequiredViewAsType(source, R.id.iv_sendAudio, "field 'iv_sendAudio'", ImageView.class);
    target.img_animationIntercom = Utils.findRequiredViewAsType(source, R.id.img_animationIntercom, "field 'img_animationIntercom'", ImageView.class);
    target.tv_sendAudio = Utils.findRequiredViewAsType(source, R.id.tv_sendAudio, "field 'tv_sendAudio'", TextView.class);
    target.ll_playbackEvent = Utils.findRequiredViewAsType(source, R.id.ll_playbackEvent, "field 'll_playbackEvent'", LinearLayout.class);
    // The seven event icons, from iv_frameEvent through iv_maskFaceEvent, follow the
    // field-plus-listener pattern. Each keeps its own stored View for unbind.
    view = Utils.findRequiredView(source, R.id.iv_frameEvent, "field 'iv_frameEvent' and method 'onViewClicked'");
    target.iv_frameEvent = Utils.castView(view, R.id.iv_frameEvent, "field 'iv_frameEvent'", ImageView.class);
    ivFrameEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fenceEvent, "field 'iv_fenceEvent' and method 'onViewClicked'");
    target.iv_fenceEvent = Utils.castView(view, R.id.iv_fenceEvent, "field 'iv_fenceEvent'", ImageView.class);
    ivFenceEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_humanoidEvent, "field 'iv_humanoidEvent' and method 'onViewClicked'");
    target.iv_humanoidEvent = Utils.castView(view, R.id.iv_humanoidEvent, "field 'iv_humanoidEvent'", ImageView.class);
    ivHumanoidEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_faceEvent, "field 'iv_faceEvent' and method 'onViewClicked'");
    target.iv_faceEvent = Utils.castView(view, R.id.iv_faceEvent, "field 'iv_faceEvent'", ImageView.class);
    ivFaceEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_soundEvent, "field 'iv_soundEvent' and method 'onViewClicked'");
    target.iv_soundEvent = Utils.castView(view, R.id.iv_soundEvent, "field 'iv_soundEvent'", ImageView.class);
    ivSoundEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cryEvent, "field 'iv_cryEvent' and method 'onViewClicked'");
    target.iv_cryEvent = Utils.castView(view, R.id.iv_cryEvent, "field 'iv_cryEvent'", ImageView.class);
    ivCryEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_maskFaceEvent, "field 'iv_maskFaceEvent' and method 'onViewClicked'");
    target.iv_maskFaceEvent = Utils.castView(view, R.id.iv_maskFaceEvent, "field 'iv_maskFaceEvent'", ImageView.class);
    ivMaskFaceEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_liveVideo = Utils.findRequiredViewAsType(source, R.id.rl_liveVideo, "field 'rl_liveVideo'", RelativeLayout.class);
    target.rl_otherStatus = Utils.findRequiredViewAsType(source, R.id.rl_otherStatus, "field 'rl_otherStatus'", RelativeLayout.class);
    target.ll_devOffline = Utils.findRequiredViewAsType(source, R.id.ll_devOffline, "field 'll_devOffline'", LinearLayout.class);
    target.ll_devClose = Utils.findRequiredViewAsType(source, R.id.ll_devClose, "field 'll_devClose'", LinearLayout.class);
    // These four views are also bound untyped, like view_soothingMusicStatus, so their classes in
    // the layout can change without editing these lines.
    target.view_recordVideo = Utils.findRequiredView(source, R.id.view_recordVideo, "field 'view_recordVideo'");
    target.view_voice = Utils.findRequiredView(source, R.id.view_voice, "field 'view_voice'");
    target.view_sound = Utils.findRequiredView(source, R.id.view_sound, "field 'view_sound'");
    target.view_ptz = Utils.findRequiredView(source, R.id.view_ptz, "field 'view_ptz'");
    target.tv_operationTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_operationTipsContent, "field 'tv_operationTipsContent'", TextView.class);
    // DirectionView and ClickView are custom views from the app's ui.views package. click_ptzClose
    // gets a field but no listener here, despite its name.
    target.directionView = Utils.findRequiredViewAsType(source, R.id.directionView, "field 'directionView'", DirectionView.class);
    target.ll_liveDpi = Utils.findRequiredViewAsType(source, R.id.ll_liveDpi, "field 'll_liveDpi'", LinearLayout.class);
    target.click_ptzClose = Utils.findRequiredViewAsType(source, R.id.click_ptzClose, "field 'click_ptzClose'", ClickView.class);
    target.rl_rootView = Utils.findRequiredViewAsType(source, R.id.rl_rootView, "field 'rl_rootView'", RelativeLayout.class);
    // ll_nightLight here and iv_nightLight further down are two separate click targets. Each has
    // its own stored View, and both forward to the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_nightLight, "field 'll_nightLight' and method 'onViewClicked'");
    target.ll_nightLight = Utils.castView(view, R.id.ll_nightLight, "field 'll_nightLight'", LinearLayout.class);
    llNightLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.img_nightLight = Utils.findRequiredViewAsType(source, R.id.img_nightLight, "field 'img_nightLight'", ImageView.class);
    target.tv_nightLight = Utils.findRequiredViewAsType(source, R.id.tv_nightLight, "field 'tv_nightLight'", TextView.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_soothingMusic, "field 'rl_soothingMusic' and method 'onViewClicked'");
    target.rl_soothingMusic = Utils.castView(view, R.id.rl_soothingMusic, "field 'rl_soothingMusic'", RelativeLayout.class);
    rlSoothingMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_mode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'll_mode'", LinearLayout.class);
    // The time-diary row is clickable. timeDiaryBanner and the related empty-state views further
    // down are bound as fields only.
    view = Utils.findRequiredView(source, R.id.rl_timeDiary, "field 'rl_timeDiary' and method 'onViewClicked'");
    target.rl_timeDiary = Utils.castView(view, R.id.rl_timeDiary, "field 'rl_timeDiary'", RelativeLayout.class);
    rlTimeDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_externalState = Utils.findRequiredViewAsType(source, R.id.rl_externalState, "field 'rl_externalState'", RelativeLayout.class);
    // RulerView comes from the ruler subpackage of the app's views. It gets no listener here.
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
    // The calendar text, the playback switch and tv_next are clickable. tv_pre, which sits beside
    // tv_next, appears later in the listener-only group because it has no activity field.
    view = Utils.findRequiredView(source, R.id.tv_calendar, "field 'tv_calendar' and method 'onViewClicked'");
    target.tv_calendar = Utils.castView(view, R.id.tv_calendar, "field 'tv_calendar'", TextView.class);
    tvCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // radioGroup, rb_device and rb_cloud get fields only. This class wires no checked-change
    // listener.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_playbackSwitch, "field 'img_playbackSwitch' and method 'onViewClicked'");
    target.img_playbackSwitch = Utils.castView(view, R.id.img_playbackSwitch, "field 'img_playbackSwitch'", ImageView.class);
    imgPlaybackSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rb_device = Utils.findRequiredViewAsType(source, R.id.rb_device, "field 'rb_device'", RadioButton.class);
    target.rb_cloud = Utils.findRequiredViewAsType(source, R.id.rb_cloud, "field 'rb_cloud'", RadioButton.class);
    target.view_downloadCloud = Utils.findRequiredView(source, R.id.view_downloadCloud, "field 'view_downloadCloud'");
    // The download icon is a BaseTxtImageview with a listener. view_downloadCloud just above is
    // untyped and has no listener.
    view = Utils.findRequiredView(source, R.id.iv_downloadCloudVideo, "field 'iv_downloadCloudVideo' and method 'onViewClicked'");
    target.iv_downloadCloudVideo = Utils.castView(view, R.id.iv_downloadCloudVideo, "field 'iv_downloadCloudVideo'", BaseTxtImageview.class);
    ivDownloadCloudVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_verticalVideoSpeed = Utils.findRequiredViewAsType(source, R.id.tv_verticalVideoSpeed, "field 'tv_verticalVideoSpeed'", TextView.class);
    target.ll_control2 = Utils.findRequiredViewAsType(source, R.id.ll_control2, "field 'll_control2'", LinearLayout.class);
    // The LAN controls from here to ll_lanPlaybackSpeed mix field-only views with clickable ones.
    // Only iv_lanVideoSwitch, iv_nightLight and ll_lanPlaybackSpeed get listeners.
    view = Utils.findRequiredView(source, R.id.iv_lanVideoSwitch, "field 'iv_lanVideoSwitch' and method 'onViewClicked'");
    target.iv_lanVideoSwitch = Utils.castView(view, R.id.iv_lanVideoSwitch, "field 'iv_lanVideoSwitch'", BaseTxtImageview.class);
    ivLanVideoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_receiveAudio2 = Utils.findRequiredViewAsType(source, R.id.iv_receiveAudio2, "field 'iv_receiveAudio2'", BaseTxtImageview.class);
    target.rl_lanIntercom = Utils.findRequiredViewAsType(source, R.id.rl_lanIntercom, "field 'rl_lanIntercom'", RelativeLayout.class);
    target.iv_lanSendAudio = Utils.findRequiredViewAsType(source, R.id.iv_lanSendAudio, "field 'iv_lanSendAudio'", ImageView.class);
    target.img_lanAnimationIntercom = Utils.findRequiredViewAsType(source, R.id.img_lanAnimationIntercom, "field 'img_lanAnimationIntercom'", ImageView.class);
    target.tv_lanSendAudio = Utils.findRequiredViewAsType(source, R.id.tv_lanSendAudio, "field 'tv_lanSendAudio'", TextView.class);
    target.iv_takePhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto2, "field 'iv_takePhoto2'", BaseTxtImageview.class);
    target.iv_dpi2 = Utils.findRequiredViewAsType(source, R.id.iv_dpi2, "field 'iv_dpi2'", BaseTxtImageview.class);
    view = Utils.findRequiredView(source, R.id.iv_nightLight, "field 'iv_nightLight' and method 'onViewClicked'");
    target.iv_nightLight = Utils.castView(view, R.id.iv_nightLight, "field 'iv_nightLight'", BaseTxtImageview.class);
    ivNightLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lanPlaybackSpeed, "field 'll_lanPlaybackSpeed' and method 'onViewClicked'");
    target.ll_lanPlaybackSpeed = Utils.castView(view, R.id.ll_lanPlaybackSpeed, "field 'll_lanPlaybackSpeed'", LinearLayout.class);
    llLanPlaybackSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The status panels from rl_networkInstabilityTips to tv_connectFailStatus are bound as fields
    // only.
    target.rl_networkInstabilityTips = Utils.findRequiredViewAsType(source, R.id.rl_networkInstabilityTips, "field 'rl_networkInstabilityTips'", RelativeLayout.class);
    target.tv_videoLanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_videoLanSpeed, "field 'tv_videoLanSpeed'", TextView.class);
    target.ll_download = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'll_download'", LinearLayout.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.ll_NoSDCard = Utils.findRequiredViewAsType(source, R.id.ll_NoSDCard, "field 'll_NoSDCard'", LinearLayout.class);
    target.ll_NoOpenCloudStorage = Utils.findRequiredViewAsType(source, R.id.ll_NoOpenCloudStorage, "field 'll_NoOpenCloudStorage'", LinearLayout.class);
    target.ll_connectFail = Utils.findRequiredViewAsType(source, R.id.ll_connectFail, "field 'll_connectFail'", LinearLayout.class);
    target.tv_connectFailStatus = Utils.findRequiredViewAsType(source, R.id.tv_connectFailStatus, "field 'tv_connectFailStatus'", TextView.class);
    // The id name and the field name differ here (cbx_turnOnCamera versus cbxTurnOnCamera), so
    // renaming one does not rename the other, and both must be updated by hand.
    target.cbxTurnOnCamera = Utils.findRequiredViewAsType(source, R.id.cbx_turnOnCamera, "field 'cbxTurnOnCamera'", MaskCheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_fencePosition, "field 'iv_fencePosition' and method 'onViewClicked'");
    target.iv_fencePosition = Utils.castView(view, R.id.iv_fencePosition, "field 'iv_fencePosition'", BaseTxtImageview.class);
    ivFencePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // BannerViewPager is a custom view from the app's ui.views package. It and the no-data views
    // after it are fields only.
    target.timeDiaryBanner = Utils.findRequiredViewAsType(source, R.id.timeDiaryBanner, "field 'timeDiaryBanner'", BannerViewPager.class);
    target.ll_timeDiaryNoData = Utils.findRequiredViewAsType(source, R.id.ll_timeDiaryNoData, "field 'll_timeDiaryNoData'", LinearLayout.class);
    target.tv_timeDiaryEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_timeDiaryEmptyData, "field 'tv_timeDiaryEmptyData'", TextView.class);
    target.ll_noOpenCloudGoIt = Utils.findRequiredViewAsType(source, R.id.ll_noOpenCloudGoIt, "field 'll_noOpenCloudGoIt'", LinearLayout.class);
    // From here on, the description mentions only the method, and the result is neither cast nor
    // assigned to the activity. The raw View is kept solely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_fullScreen, "method 'onViewClicked'");
    llFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like ll_fullScreen, rl_careMode must still be present in the layout, even though the
    // activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.rl_careMode, "method 'onViewClicked'");
    rlCareModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pre, "method 'onViewClicked'");
    tvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_cancel, rl_startTime, rl_duration and btn_download all use the same listener-only
    // pattern, each with its own stored View.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_startTime, "method 'onViewClicked'");
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_duration, "method 'onViewClicked'");
    rlDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onViewClicked'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two listener-only views follow the same rule: a missing id throws here, even though
    // nothing but onViewClicked refers to them.
    view = Utils.findRequiredView(source, R.id.tv_gotoOpenCloud, "method 'onViewClicked'");
    tvGotoOpenCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gotoConnectDev, "method 'onViewClicked'");
    tvGotoConnectDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It must be called at most once on an instance that
   * constructed successfully, because a failed constructor leaves no instance for the caller to
   * unbind.
   */
  @Override
  public void unbind() {
    // Read into a local first so the rest of the method keeps working after the field is cleared
    // below.
    LiveVideoActivity target = this.target;
    // Example: bind, unbind, then unbind again. The second call finds null here and throws,
    // leaving the activity untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the check above fails for every later call.
    this.target = null;

    // Activity fields are nulled in the order they were bound. Any activity code that reads one of
    // them afterwards gets null.
    target.topbar = null;
    target.tv_curLocation = null;
    target.ll_weatherSetting = null;
    target.tv_curTemperature = null;
    target.img_curWeatherIcon = null;
    target.tv_curWeatherTxt = null;
    target.tv_curIndoorTemperature = null;
    target.tv_curIndoorHumidity = null;
    target.surfaceView = null;
    target.ll_liveBottom = null;
    target.ll_verticalPlaybackSpeed = null;
    target.video_loading = null;
    target.rl_scaleTop = null;
    target.tv_curVideoSpeed = null;
    target.tv_recordingFlag = null;
    target.tv_cloud_status = null;
    target.ll_verticalControll = null;
    target.rl_bootomController = null;
    target.rl_liveBottom = null;
    target.img_curDpi = null;
    target.tv_curLiveDpi = null;
    target.tv_soothingMusicStatus = null;
    target.view_soothingMusicStatus = null;
    target.img_curMusic = null;
    target.tv_musicName = null;
    target.tv_musicDuration = null;
    target.img_nextMusic = null;
    target.img_playControl = null;
    target.progress_curMusicSchedule = null;
    target.tv_curCaregivingMode1 = null;
    target.tv_replay1 = null;
    target.rl_cloudDescription = null;
    target.rl_ptzCon = null;
    target.rl_playBack = null;
    target.iv_positionCalibration = null;
    target.iv_takePhoto = null;
    target.iv_recordVideo = null;
    target.iv_sound = null;
    target.iv_ptz = null;
    target.rl_Intercom = null;
    target.iv_sendAudio = null;
    target.img_animationIntercom = null;
    target.tv_sendAudio = null;
    target.ll_playbackEvent = null;
    target.iv_frameEvent = null;
    target.iv_fenceEvent = null;
    target.iv_humanoidEvent = null;
    target.iv_faceEvent = null;
    target.iv_soundEvent = null;
    target.iv_cryEvent = null;
    target.iv_maskFaceEvent = null;
    target.rl_liveVideo = null;
    target.rl_otherStatus = null;
    target.ll_devOffline = null;
    target.ll_devClose = null;
    target.view_recordVideo = null;
    target.view_voice = null;
    target.view_sound = null;
    target.view_ptz = null;
    target.tv_operationTipsContent = null;
    target.directionView = null;
    target.ll_liveDpi = null;
    target.click_ptzClose = null;
    target.rl_rootView = null;
    target.ll_nightLight = null;
    target.img_nightLight = null;
    target.tv_nightLight = null;
    target.ll_history = null;
    target.rl_soothingMusic = null;
    target.ll_mode = null;
    target.rl_timeDiary = null;
    target.rl_externalState = null;
    target.rulerView = null;
    target.tv_calendar = null;
    target.radioGroup = null;
    target.img_playbackSwitch = null;
    target.tv_next = null;
    target.rb_device = null;
    target.rb_cloud = null;
    target.view_downloadCloud = null;
    target.iv_downloadCloudVideo = null;
    target.tv_verticalVideoSpeed = null;
    target.ll_control2 = null;
    target.iv_lanVideoSwitch = null;
    target.iv_receiveAudio2 = null;
    target.rl_lanIntercom = null;
    target.iv_lanSendAudio = null;
    target.img_lanAnimationIntercom = null;
    target.tv_lanSendAudio = null;
    target.iv_takePhoto2 = null;
    target.iv_dpi2 = null;
    target.iv_nightLight = null;
    target.ll_lanPlaybackSpeed = null;
    target.rl_networkInstabilityTips = null;
    target.tv_videoLanSpeed = null;
    target.ll_download = null;
    target.tv_startTime = null;
    target.tv_duration = null;
    target.ll_NoSDCard = null;
    target.ll_NoOpenCloudStorage = null;
    target.ll_connectFail = null;
    target.tv_connectFailStatus = null;
    target.cbxTurnOnCamera = null;
    target.iv_fencePosition = null;
    target.timeDiaryBanner = null;
    target.ll_timeDiaryNoData = null;
    target.tv_timeDiaryEmptyData = null;
    target.ll_noOpenCloudGoIt = null;

    // Listeners are detached through the views stored in this class, because the activity fields
    // are already null and the nine listener-only views never had an activity field. Each listener
    // holds the constructor's final target parameter, so a view that outlived the activity would
    // otherwise keep it reachable.
    llWeatherSettingView.setOnClickListener(null);
    llWeatherSettingView = null;
    surfaceViewView.setOnClickListener(null);
    surfaceViewView = null;
    llVerticalPlaybackSpeedView.setOnClickListener(null);
    llVerticalPlaybackSpeedView = null;
    tvCloudStatusView.setOnClickListener(null);
    tvCloudStatusView = null;
    imgNextMusicView.setOnClickListener(null);
    imgNextMusicView = null;
    imgPlayControlView.setOnClickListener(null);
    imgPlayControlView = null;
    rlPlayBackView.setOnClickListener(null);
    rlPlayBackView = null;
    ivPositionCalibrationView.setOnClickListener(null);
    ivPositionCalibrationView = null;
    ivPtzView.setOnClickListener(null);
    ivPtzView = null;
    ivFrameEventView.setOnClickListener(null);
    ivFrameEventView = null;
    ivFenceEventView.setOnClickListener(null);
    ivFenceEventView = null;
    ivHumanoidEventView.setOnClickListener(null);
    ivHumanoidEventView = null;
    ivFaceEventView.setOnClickListener(null);
    ivFaceEventView = null;
    ivSoundEventView.setOnClickListener(null);
    ivSoundEventView = null;
    ivCryEventView.setOnClickListener(null);
    ivCryEventView = null;
    ivMaskFaceEventView.setOnClickListener(null);
    ivMaskFaceEventView = null;
    // The detach order follows the binding order in the constructor, with each listener removed
    // before its stored View is dropped.
    llNightLightView.setOnClickListener(null);
    llNightLightView = null;
    rlSoothingMusicView.setOnClickListener(null);
    rlSoothingMusicView = null;
    rlTimeDiaryView.setOnClickListener(null);
    rlTimeDiaryView = null;
    tvCalendarView.setOnClickListener(null);
    tvCalendarView = null;
    imgPlaybackSwitchView.setOnClickListener(null);
    imgPlaybackSwitchView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivDownloadCloudVideoView.setOnClickListener(null);
    ivDownloadCloudVideoView = null;
    ivLanVideoSwitchView.setOnClickListener(null);
    ivLanVideoSwitchView = null;
    ivNightLightView.setOnClickListener(null);
    ivNightLightView = null;
    llLanPlaybackSpeedView.setOnClickListener(null);
    llLanPlaybackSpeedView = null;
    ivFencePositionView.setOnClickListener(null);
    ivFencePositionView = null;
    // The last nine pairs cover the views bound only for clicks, from ll_fullScreen to
    // tv_gotoConnectDev.
    llFullScreenView.setOnClickListener(null);
    llFullScreenView = null;
    rlCareModeView.setOnClickListener(null);
    rlCareModeView = null;
    tvPreView.setOnClickListener(null);
    tvPreView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlDurationView.setOnClickListener(null);
    rlDurationView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    tvGotoOpenCloudView.setOnClickListener(null);
    tvGotoOpenCloudView = null;
    // After this final pair, the instance holds no views and no target, so it can do nothing
    // further.
    tvGotoConnectDevView.setOnClickListener(null);
    tvGotoConnectDevView = null;
  }
}
