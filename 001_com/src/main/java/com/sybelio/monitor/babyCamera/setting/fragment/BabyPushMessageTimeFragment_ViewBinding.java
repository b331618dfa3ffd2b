/*
 * Looks up six views in the given root by id and stores them in the fragment's fields; unbind
 * later sets those fields back to null so the fragment no longer holds the views.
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

public class BabyPushMessageTimeFragment_ViewBinding implements Unbinder {
  private BabyPushMessageTimeFragment target;

  /**
   * Each lookup is required, so a missing id or a view of another type makes Butterknife throw,
   * and the layout must contain all six ids. No click listeners are attached here.
   */
  public BabyPushMessageTimeFragment_ViewBinding(BabyPushMessageTimeFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.cbx_onlyWhiteDay = Utils.findRequiredViewAsType(source, R.id.cbx_onlyWhiteDay, "field 'cbx_onlyWhiteDay'", MaskCheckBox.class);
    target.cbx_allDay = Utils.findRequiredViewAsType(source, R.id.cbx_allDay, "field 'cbx_allDay'", MaskCheckBox.class);
    target.cbx_customTimeDetection = Utils.findRequiredViewAsType(source, R.id.cbx_customTimeDetection, "field 'cbx_customTimeDetection'", MaskCheckBox.class);
    target.rl_CustomizePushTime = Utils.findRequiredViewAsType(source, R.id.rl_CustomizePushTime, "field 'rl_CustomizePushTime'", RelativeLayout.class);
    target.tv_CustomizePushTimeStatus = Utils.findRequiredViewAsType(source, R.id.tv_CustomizePushTimeStatus, "field 'tv_CustomizePushTimeStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyPushMessageTimeFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.cbx_onlyWhiteDay = null;
    target.cbx_allDay = null;
    target.cbx_customTimeDetection = null;
    target.rl_CustomizePushTime = null;
    target.tv_CustomizePushTimeStatus = null;
  }
}
