/*
 * Connects AutoCruiseFragment's annotated view fields to views in its inflated layout. Each lookup
 * is required, so a missing or wrongly typed view fails in the constructor. unbind nulls the
 * fields, which the fragment's null checks depend on.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AutoCruiseFragment_ViewBinding implements Unbinder {
  private AutoCruiseFragment target;

  public AutoCruiseFragment_ViewBinding(AutoCruiseFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.cbxAutoCruise = Utils.findRequiredViewAsType(source, R.id.cbx_autoCruise, "field 'cbxAutoCruise'", CheckBox.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rlRecording'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AutoCruiseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.topbar = null;
    target.cbxAutoCruise = null;
    target.rlRecording = null;
  }
}
