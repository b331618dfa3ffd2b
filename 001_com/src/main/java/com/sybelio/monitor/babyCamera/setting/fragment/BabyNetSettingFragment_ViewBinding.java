/*
 * Binds the network settings fragment's title bar and WiFi row to its fields, and nulls them on
 * unbind.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabyNetSettingFragment_ViewBinding implements Unbinder {
  private BabyNetSettingFragment target;

  /**
   * Both ids must be present in source with matching types, or the lookup throws.
   */
  public BabyNetSettingFragment_ViewBinding(BabyNetSettingFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.rl_changeWifiNetWork = Utils.findRequiredViewAsType(source, R.id.rl_changeWifiNetWork, "field 'rl_changeWifiNetWork'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BabyNetSettingFragment target = this.target;
    // A second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rl_changeWifiNetWork = null;
  }
}
