/*
 * Connects a settings fragment to the widgets of its inflated layout. The constructor looks up
 * each widget by resource id under the given root view and stores it in a field of the fragment.
 * For 21 of those widgets it also attaches a click listener that forwards every click to the
 * fragment's single onViewClicked method. Each clickable view is also kept in a field of this
 * object so that unbind can later detach the listeners. unbind clears the fragment's widget fields
 * and every listener, and it may be called only once.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * One instance exists per binding of the fragment's view; it is the only holder of the
 * clickable-view references that unbind needs to undo its listeners.
 */
public class MainSettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; null afterwards, and that null is also the marker
   * that the binding has already been cleared.
   */
  private MainSettingFragment target;

  /**
   * Each of these click fields keeps the view that got a listener, so unbind can detach it. Six of
   * them (time set, net, alarm, record video, auto cruise, media, time-zone calibration) have no
   * matching fragment field, so these are their only references.
   */
  private View rlSensorClick;
  private View rlOfflineUpdateClick;
  private View btnUnbindClick;
  private View btnRebootClick;
  private View rlChoosePathClick;
  private View rlSelfCheckClick;
  private View rlCloudServiceClick;
  private View rlDeviceInfoClick;
  private View rlNetworkflowClick;
  private View rlNightModeClick;
  private View rlAiSmartAlarmClick;
  private View rlShareClick;
  private View rlOnOffClick;
  private View rlNightVisionModeClick;
  private View rlTimeSetClick;
  private View rlNetClick;
  private View rlAlarmClick;
  private View rlRecordVideoClick;
  private View rlAutoCruiseClick;
  private View rlMediaClick;
  private View rlDevTimeZoneCalibrationClick;

  /**
   * source must be, or contain, every id looked up below; a missing id makes the Butterknife
   * lookup throw, leaving the fragment with only the fields assigned before that point and no
   * binding object to unbind.
   */
  public MainSettingFragment_ViewBinding(final MainSettingFragment target, View source) {
    this.target = target;

    // The quoted description is only used to build the error message when the id is absent or the
    // view is not of the requested class.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvNight = Utils.findRequiredViewAsType(source, R.id.tv_nightVision, "field 'tvNight'", TextView.class);
    // Reused for every clickable widget, because the same View object is needed both for the typed
    // fragment field and for the listener and its click field.
    View view;
    // The lookup and the cast are split here, unlike plain fields, so the untyped view can still
    // be kept for listener removal.
    view = Utils.findRequiredView(source, R.id.rl_sensor, "field 'rl_sensor' and method 'onViewClicked'");
    target.rl_sensor = Utils.castView(view, R.id.rl_sensor, "field 'rl_sensor'", RelativeLayout.class);
    rlSensorClick = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick; every
    // clickable widget forwards to the same handler, which must tell them apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_offlineUpdate, "field 'rl_offlineUpdate' and method 'onViewClicked'");
    target.rl_offlineUpdate = Utils.castView(view, R.id.rl_offlineUpdate, "field 'rl_offlineUpdate'", RelativeLayout.class);
    rlOfflineUpdateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Buttons follow the same pattern as the layouts; the cast target is Button, so a layout that
    // declares this id as another view class fails the cast.
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btnUnbind' and method 'onViewClicked'");
    target.btnUnbind = Utils.castView(view, R.id.btn_unbind, "field 'btnUnbind'", Button.class);
    btnUnbindClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reboot, "field 'btnReboot' and method 'onViewClicked'");
    target.btnReboot = Utils.castView(view, R.id.btn_reboot, "field 'btnReboot'", Button.class);
    btnRebootClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only widget: assigned as a field with a type check and no listener.
    target.tvVideoPath = Utils.findRequiredViewAsType(source, R.id.tv_videoPath, "field 'tvVideoPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choosePath, "field 'rlChoosePath' and method 'onViewClicked'");
    target.rlChoosePath = Utils.castView(view, R.id.rl_choosePath, "field 'rlChoosePath'", RelativeLayout.class);
    rlChoosePathClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_selfCheck, "field 'rl_selfCheck' and method 'onViewClicked'");
    target.rl_selfCheck = Utils.castView(view, R.id.rl_selfCheck, "field 'rl_selfCheck'", RelativeLayout.class);
    rlSelfCheckClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloudService, "field 'rlCloudService' and method 'onViewClicked'");
    target.rlCloudService = Utils.castView(view, R.id.rl_cloudService, "field 'rlCloudService'", RelativeLayout.class);
    rlCloudServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The check boxes and the tip icon get no click listener from this class; only their
    // references are provided to the fragment.
    target.cbxReverse = Utils.findRequiredViewAsType(source, R.id.cbx_reverse, "field 'cbxReverse'", CheckBox.class);
    target.ivNewTip = Utils.findRequiredViewAsType(source, R.id.iv_newTip, "field 'ivNewTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_deviceInfo, "field 'rlDeviceInfo' and method 'onViewClicked'");
    target.rlDeviceInfo = Utils.castView(view, R.id.rl_deviceInfo, "field 'rlDeviceInfo'", RelativeLayout.class);
    rlDeviceInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_networkflow, "field 'rl_networkflow' and method 'onViewClicked'");
    target.rl_networkflow = Utils.castView(view, R.id.rl_networkflow, "field 'rl_networkflow'", RelativeLayout.class);
    rlNetworkflowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here through the next block several rows, check boxes and loading views are bound as
    // plain fields; only the night mode row among them receives a listener.
    target.cbxVision = Utils.findRequiredViewAsType(source, R.id.cbx_vision, "field 'cbxVision'", CheckBox.class);
    target.rlVision = Utils.findRequiredViewAsType(source, R.id.rl_vision, "field 'rlVision'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_nightMode, "field 'rlNightMode' and method 'onViewClicked'");
    target.rlNightMode = Utils.castView(view, R.id.rl_nightMode, "field 'rlNightMode'", RelativeLayout.class);
    rlNightModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_nightmode = Utils.findRequiredViewAsType(source, R.id.tv_nightmode, "field 'tv_nightmode'", TextView.class);
    // Loading indicators for the reverse, vision, flip and device-info rows are stored as QMUI
    // loading views, so the layout must declare them with that class.
    target.qmloading_reverse = Utils.findRequiredViewAsType(source, R.id.qmloading_reverse, "field 'qmloading_reverse'", QMUILoadingView.class);
    target.qmloading_vision = Utils.findRequiredViewAsType(source, R.id.qmloading_vision, "field 'qmloading_vision'", QMUILoadingView.class);
    target.rl_upDownReverse = Utils.findRequiredViewAsType(source, R.id.rl_upDownReverse, "field 'rl_upDownReverse'", RelativeLayout.class);
    target.qmloading_upDownReverse = Utils.findRequiredViewAsType(source, R.id.qmloading_upDownReverse, "field 'qmloading_upDownReverse'", QMUILoadingView.class);
    target.cbx_upDownReverse = Utils.findRequiredViewAsType(source, R.id.cbx_upDownReverse, "field 'cbx_upDownReverse'", CheckBox.class);
    target.rl_leftRightReverse = Utils.findRequiredViewAsType(source, R.id.rl_leftRightReverse, "field 'rl_leftRightReverse'", RelativeLayout.class);
    target.qmloading_leftRightReverse = Utils.findRequiredViewAsType(source, R.id.qmloading_leftRightReverse, "field 'qmloading_leftRightReverse'", QMUILoadingView.class);
    target.qmloading_deviceInfo = Utils.findRequiredViewAsType(source, R.id.qmloading_deviceInfo, "field 'qmloading_deviceInfo'", QMUILoadingView.class);
    target.cbx_leftRightReverse = Utils.findRequiredViewAsType(source, R.id.cbx_leftRightReverse, "field 'cbx_leftRightReverse'", CheckBox.class);
    // Resumes the clickable-row pattern for the smart alarm, share, on/off and night-vision-mode
    // rows.
    view = Utils.findRequiredView(source, R.id.rl_AiSmartAlarm, "field 'rl_AiSmartAlarm' and method 'onViewClicked'");
    target.rl_AiSmartAlarm = Utils.castView(view, R.id.rl_AiSmartAlarm, "field 'rl_AiSmartAlarm'", RelativeLayout.class);
    rlAiSmartAlarmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_AiSmartAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_AiSmartAlarmStatus, "field 'tv_AiSmartAlarmStatus'", TextView.class);
    target.tv_alarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_alarmStatus, "field 'tv_alarmStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onViewClicked'");
    target.rl_share = Utils.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    rlShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_onOff, "field 'rl_onOff' and method 'onViewClicked'");
    target.rl_onOff = Utils.castView(view, R.id.rl_onOff, "field 'rl_onOff'", RelativeLayout.class);
    rlOnOffClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nightVisionMode, "field 'rl_nightVisionMode' and method 'onViewClicked'");
    target.rl_nightVisionMode = Utils.castView(view, R.id.rl_nightVisionMode, "field 'rl_nightVisionMode'", RelativeLayout.class);
    rlNightVisionModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_traffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'tv_traffic'", TextView.class);
    // From here on, the rows are bound for clicks only: the fragment gets no field for them, and
    // the description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_timeSet, "method 'onViewClicked'");
    rlTimeSetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_net, "method 'onViewClicked'");
    rlNetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alarm, "method 'onViewClicked'");
    rlAlarmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recordVideo, "method 'onViewClicked'");
    rlRecordVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_autoCruise, "method 'onViewClicked'");
    rlAutoCruiseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_media, "method 'onViewClicked'");
    rlMediaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; the constructor completes only after every one of the 21 listeners is attached,
    // so all click fields are non-null when unbind runs.
    view = Utils.findRequiredView(source, R.id.rl_devTimeZoneCalibration, "method 'onViewClicked'");
    rlDevTimeZoneCalibrationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the binding: clears the fragment's widget fields and detaches every listener set by
   * the constructor. A second call throws instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared before the widget fields are nulled
    // through it.
    MainSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing first makes any later call to unbind hit the exception above.
    this.target = null;

    // Only fields assigned in the constructor are nulled; the seven method-only rows have no
    // fragment field to clear.
    target.topbar = null;
    target.tvNight = null;
    target.rl_sensor = null;
    target.rl_offlineUpdate = null;
    target.btnUnbind = null;
    target.btnReboot = null;
    target.tvVideoPath = null;
    target.rlChoosePath = null;
    target.tvDays = null;
    target.rl_selfCheck = null;
    target.rlCloudService = null;
    target.cbxReverse = null;
    target.ivNewTip = null;
    target.rlDeviceInfo = null;
    target.rl_networkflow = null;
    target.cbxVision = null;
    target.rlVision = null;
    target.rlNightMode = null;
    target.tv_nightmode = null;
    target.qmloading_reverse = null;
    target.qmloading_vision = null;
    target.rl_upDownReverse = null;
    target.qmloading_upDownReverse = null;
    target.cbx_upDownReverse = null;
    target.rl_leftRightReverse = null;
    target.qmloading_leftRightReverse = null;
    target.qmloading_deviceInfo = null;
    target.cbx_leftRightReverse = null;
    target.rl_AiSmartAlarm = null;
    target.tv_AiSmartAlarmStatus = null;
    target.tv_alarmStatus = null;
    target.rl_share = null;
    target.rl_onOff = null;
    target.rl_nightVisionMode = null;
    target.tv_traffic = null;

    // Listeners are removed and the stored views dropped, so the views no longer point at listener
    // objects that reference the fragment.
    rlSensorClick.setOnClickListener(null);
    rlSensorClick = null;
    rlOfflineUpdateClick.setOnClickListener(null);
    rlOfflineUpdateClick = null;
    btnUnbindClick.setOnClickListener(null);
    btnUnbindClick = null;
    btnRebootClick.setOnClickListener(null);
    btnRebootClick = null;
    rlChoosePathClick.setOnClickListener(null);
    rlChoosePathClick = null;
    rlSelfCheckClick.setOnClickListener(null);
    rlSelfCheckClick = null;
    rlCloudServiceClick.setOnClickListener(null);
    rlCloudServiceClick = null;
    rlDeviceInfoClick.setOnClickListener(null);
    rlDeviceInfoClick = null;
    rlNetworkflowClick.setOnClickListener(null);
    rlNetworkflowClick = null;
    rlNightModeClick.setOnClickListener(null);
    rlNightModeClick = null;
    rlAiSmartAlarmClick.setOnClickListener(null);
    rlAiSmartAlarmClick = null;
    rlShareClick.setOnClickListener(null);
    rlShareClick = null;
    rlOnOffClick.setOnClickListener(null);
    rlOnOffClick = null;
    rlNightVisionModeClick.setOnClickListener(null);
    rlNightVisionModeClick = null;
    // The seven method-only rows are detached here as well, even though the fragment never had
    // fields for them.
    rlTimeSetClick.setOnClickListener(null);
    rlTimeSetClick = null;
    rlNetClick.setOnClickListener(null);
    rlNetClick = null;
    rlAlarmClick.setOnClickListener(null);
    rlAlarmClick = null;
    rlRecordVideoClick.setOnClickListener(null);
    rlRecordVideoClick = null;
    rlAutoCruiseClick.setOnClickListener(null);
    rlAutoCruiseClick = null;
    rlMediaClick.setOnClickListener(null);
    rlMediaClick = null;
    rlDevTimeZoneCalibrationClick.setOnClickListener(null);
    rlDevTimeZoneCalibrationClick = null;
  }
}
