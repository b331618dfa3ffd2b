/*
 * Binds the three views of a DeviceNameFragment layout by resource id into its fields and nulls
 * them on unbind. A second unbind throws because target is already cleared.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class DeviceNameFragment_ViewBinding implements Unbinder {
  private DeviceNameFragment target;

  public DeviceNameFragment_ViewBinding(DeviceNameFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail while the binding is built.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.et_deviceName = Utils.findRequiredViewAsType(source, R.id.et_deviceName, "field 'et_deviceName'", BaseEditText.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.et_deviceName = null;
    target.tv_commit = null;
  }
}
