/*
 * Binds the main settings screen: looks up its widgets and tappable rows in an inflated view tree
 * and stores eight of them in the fragment's fields. It sends clicks on fourteen rows to the
 * fragment's single onViewClicked method, passing the tapped view so the handler can tell rows
 * apart by id. The constructor does all the binding, and unbind reverses it by clearing the
 * fragment's fields and detaching every click listener. The private View fields exist so unbind
 * can reach rows the fragment keeps no field for. unbind may run only once per instance.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class BabyMainSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose handler receives clicks; set to null by unbind,
   * which then also marks the bindings as cleared.
   */
  private BabyMainSettingFragment target;

  /**
   * Each of these fourteen references holds a row that got a click listener, kept only so unbind
   * can remove that listener later.
   */
  private View viewDeviceName;

  private View viewCloudStorage;

  private View viewTimeZoneAndVolume;

  private View viewVideoAlbum;

  private View viewDeviceOnOff;

  private View viewCareMode;

  private View viewDeleteDev;

  private View viewNotificationManager;

  private View viewScreenSettings;

  private View viewNetSet;

  private View viewShareDevice;

  private View viewRecordVideoSetting;

  private View viewDeviceInfo;

  private View viewReboot;

  /**
   * Every id looked up here must exist in source with a compatible type, or ButterKnife's Utils
   * throws an IllegalStateException whose message includes the quoted description string.
   */
  public BabyMainSettingFragment_ViewBinding(final BabyMainSettingFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable row, because the row is both cast into a fragment
    // field (where one exists) and stored in a private field.
    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tv_cloudStorageInfo = Utils.findRequiredViewAsType(source, R.id.tv_cloudStorageInfo, "field 'tv_cloudStorageInfo'", TextView.class);
    target.cbx_pilotLamp = Utils.findRequiredViewAsType(source, R.id.cbx_pilotLamp, "field 'cbx_pilotLamp'", MaskCheckBox.class);
    target.tv_careModeTxt = Utils.findRequiredViewAsType(source, R.id.tv_careModeTxt, "field 'tv_careModeTxt'", TextView.class);
    // This row is both a fragment field and a click source, so it is found as a plain View first
    // and then type-checked by castView before assignment.
    view = Utils.findRequiredView(source, R.id.rl_deviceName, "field 'rl_deviceName' and method 'onViewClicked'");
    target.rl_deviceName = Utils.castView(view, R.id.rl_deviceName, "field 'rl_deviceName'", RelativeLayout.class);
    viewDeviceName = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances, so a
    // second tap on any bound row is dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cloudStorage, "field 'rl_cloudStorage' and method 'onViewClicked'");
    target.rl_cloudStorage = Utils.castView(view, R.id.rl_cloudStorage, "field 'rl_cloudStorage'", RelativeLayout.class);
    viewCloudStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_newTip = Utils.findRequiredViewAsType(source, R.id.iv_newTip, "field 'iv_newTip'", ImageView.class);
    target.qmloading_deviceInfo = Utils.findRequiredViewAsType(source, R.id.qmloading_deviceInfo, "field 'qmloading_deviceInfo'", QMUILoadingView.class);
    // From here on, most rows are bound for clicks only; the fragment gets no field for them, and
    // only the private reference below keeps them reachable.
    view = Utils.findRequiredView(source, R.id.rl_timeZoneAndVolume, "method 'onViewClicked'");
    viewTimeZoneAndVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_videoAlbum, "method 'onViewClicked'");
    viewVideoAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deviceOnOff, "method 'onViewClicked'");
    viewDeviceOnOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_careMode, "method 'onViewClicked'");
    viewCareMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A TextView id shares the same handler as the layout rows; onViewClicked must branch on
    // v.getId() to tell the delete action from the others.
    view = Utils.findRequiredView(source, R.id.tv_deleteDev, "method 'onViewClicked'");
    viewDeleteDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notificationManager, "method 'onViewClicked'");
    viewNotificationManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_screenSettings, "method 'onViewClicked'");
    viewScreenSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_netSet, "method 'onViewClicked'");
    viewNetSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shareDevice, "method 'onViewClicked'");
    viewShareDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recordVideoSetting, "method 'onViewClicked'");
    viewRecordVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deviceInfo, "method 'onViewClicked'");
    viewDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reboot, "method 'onViewClicked'");
    viewReboot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining lines can
    // still null out its fields.
    BabyMainSettingFragment target = this.target;
    // A repeated unbind fails here instead of hitting null fields further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tv_cloudStorageInfo = null;
    target.cbx_pilotLamp = null;
    target.tv_careModeTxt = null;
    target.rl_deviceName = null;
    target.rl_cloudStorage = null;
    target.iv_newTip = null;
    target.qmloading_deviceInfo = null;

    // Detaching each listener matters because every anonymous listener captures the fragment; a
    // row view that outlives the fragment would otherwise keep it reachable.
    viewDeviceName.setOnClickListener(null);
    viewDeviceName = null;
    viewCloudStorage.setOnClickListener(null);
    viewCloudStorage = null;
    viewTimeZoneAndVolume.setOnClickListener(null);
    viewTimeZoneAndVolume = null;
    viewVideoAlbum.setOnClickListener(null);
    viewVideoAlbum = null;
    viewDeviceOnOff.setOnClickListener(null);
    viewDeviceOnOff = null;
    viewCareMode.setOnClickListener(null);
    viewCareMode = null;
    viewDeleteDev.setOnClickListener(null);
    viewDeleteDev = null;
    viewNotificationManager.setOnClickListener(null);
    viewNotificationManager = null;
    viewScreenSettings.setOnClickListener(null);
    viewScreenSettings = null;
    viewNetSet.setOnClickListener(null);
    viewNetSet = null;
    viewShareDevice.setOnClickListener(null);
    viewShareDevice = null;
    viewRecordVideoSetting.setOnClickListener(null);
    viewRecordVideoSetting = null;
    viewDeviceInfo.setOnClickListener(null);
    viewDeviceInfo = null;
    viewReboot.setOnClickListener(null);
    viewReboot = null;
  }
}
