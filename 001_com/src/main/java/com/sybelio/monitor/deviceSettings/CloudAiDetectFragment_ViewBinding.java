/*
 * Binds CloudAiDetectFragment's top bar and detection checkbox to views in its layout, failing at
 * construction if either is missing or has the wrong type. unbind nulls both fields, which lets
 * the fragment's reply handler detect a destroyed view, and it throws if called twice.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class CloudAiDetectFragment_ViewBinding implements Unbinder {
  private CloudAiDetectFragment target;

  public CloudAiDetectFragment_ViewBinding(CloudAiDetectFragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", MyTopBar.class);
    target.cbx_IntelligentDetection = Utils.findRequiredViewAsType(source, R.id.cbx_IntelligentDetection, "field 'cbx_IntelligentDetection'", MaskCheckBox.class);
  }

  @Override
  public void unbind() {
    CloudAiDetectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.cbx_IntelligentDetection = null;
  }
}
