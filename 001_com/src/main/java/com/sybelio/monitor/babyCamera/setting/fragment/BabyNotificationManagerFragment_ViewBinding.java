/*
 * Butter Knife view binding for BabyNotificationManagerFragment. The constructor looks up each of
 * the twelve bound views in source by id and assigns it to the matching field, failing when a view
 * is missing or has another type. unbind sets those fields to null and drops the target, so it
 * works once, and a second call throws IllegalStateException.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

/**
 * 宝宝推送管理布局
 */
public class BabyNotificationManagerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as cleared.
   */
  private BabyNotificationManagerFragment target;

  /**
   * source must be the inflated layout that holds every id below; each description string names
   * the field in the error raised for a missing view.
   */
  public BabyNotificationManagerFragment_ViewBinding(BabyNotificationManagerFragment target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.rl_PushTimePeriod = Utils.findRequiredViewAsType(source, R.id.rl_PushTimePeriod, "field 'rl_PushTimePeriod'", RelativeLayout.class);
    target.cbx_ChangesInTheScreen = Utils.findRequiredViewAsType(source, R.id.cbx_ChangesInTheScreen, "field 'cbx_ChangesInTheScreen'", MaskCheckBox.class);
    target.cbx_CryingDetection = Utils.findRequiredViewAsType(source, R.id.cbx_CryingDetection, "field 'cbx_CryingDetection'", MaskCheckBox.class);
    target.cbx_MaskDetection = Utils.findRequiredViewAsType(source, R.id.cbx_MaskDetection, "field 'cbx_MaskDetection'", MaskCheckBox.class);
    target.cbx_VirtualFence = Utils.findRequiredViewAsType(source, R.id.cbx_VirtualFence, "field 'cbx_VirtualFence'", MaskCheckBox.class);
    target.cbx_PeopleDetect = Utils.findRequiredViewAsType(source, R.id.cbx_PeopleDetect, "field 'cbx_PeopleDetect'", MaskCheckBox.class);
    target.cbx_FaceDetect = Utils.findRequiredViewAsType(source, R.id.cbx_FaceDetect, "field 'cbx_FaceDetect'", MaskCheckBox.class);
    target.cbx_SoundDetection = Utils.findRequiredViewAsType(source, R.id.cbx_SoundDetection, "field 'cbx_SoundDetection'", MaskCheckBox.class);
    target.rl_AlarmInterval = Utils.findRequiredViewAsType(source, R.id.rl_AlarmInterval, "field 'rl_AlarmInterval'", RelativeLayout.class);
    target.tv_PushTimePeriodStatus = Utils.findRequiredViewAsType(source, R.id.tv_PushTimePeriodStatus, "field 'tv_PushTimePeriodStatus'", TextView.class);
    target.tv_AlarmIntervalStatus = Utils.findRequiredViewAsType(source, R.id.tv_AlarmIntervalStatus, "field 'tv_AlarmIntervalStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyNotificationManagerFragment target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rl_PushTimePeriod = null;
    target.cbx_ChangesInTheScreen = null;
    target.cbx_CryingDetection = null;
    target.cbx_MaskDetection = null;
    target.cbx_VirtualFence = null;
    target.cbx_PeopleDetect = null;
    target.cbx_FaceDetect = null;
    target.cbx_SoundDetection = null;
    target.rl_AlarmInterval = null;
    target.tv_PushTimePeriodStatus = null;
    target.tv_AlarmIntervalStatus = null;
  }
}
