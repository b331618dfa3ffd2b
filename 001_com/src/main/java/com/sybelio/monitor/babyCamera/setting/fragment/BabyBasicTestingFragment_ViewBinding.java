/*
 * Binds twenty views from a fragment's inflated layout into that fragment's fields, and later
 * clears them. The constructor looks up each view by resource id inside the source view, casts it
 * to the declared type and writes it straight into the target's field, so those fields cannot be
 * private. unbind nulls the same fields so the fragment no longer references the torn-down view
 * tree. Each instance allows one bind followed by one unbind.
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
import com.qmuiteam.qmui.widget.QMUILoadingView;

/**
 * Implements Unbinder so the fragment can keep this object and call unbind when its view is
 * destroyed.
 */
public class BabyBasicTestingFragment_ViewBinding implements Unbinder {
  /**
   * Points at the bound fragment until unbind runs; null afterwards marks the binding as cleared.
   */
  private BabyBasicTestingFragment target;

  /**
   * source must be the root of the layout that holds every id below. findRequiredViewAsType fails
   * with an exception naming the quoted field if an id is absent or its view has another class.
   */
  public BabyBasicTestingFragment_ViewBinding(BabyBasicTestingFragment target, View source) {
    this.target = target;

    // Each lookup assigns directly into the fragment's field, so its value is available as soon as
    // this constructor returns.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.rl_soundDetectionAll = Utils.findRequiredViewAsType(source, R.id.rl_soundDetectionAll, "field 'rl_soundDetectionAll'", RelativeLayout.class);
    target.rl_virtualFence1 = Utils.findRequiredViewAsType(source, R.id.rl_virtualFence1, "field 'rl_virtualFence1'", RelativeLayout.class);
    target.rl_virtualFenceArea = Utils.findRequiredViewAsType(source, R.id.rl_virtualFenceArea, "field 'rl_virtualFenceArea'", RelativeLayout.class);
    target.cbx_SoundDetection = Utils.findRequiredViewAsType(source, R.id.cbx_SoundDetection, "field 'cbx_SoundDetection'", MaskCheckBox.class);
    target.qmloading_soundDetection = Utils.findRequiredViewAsType(source, R.id.qmloading_soundDetection, "field 'qmloading_soundDetection'", QMUILoadingView.class);
    target.rl_detectionSensitivity = Utils.findRequiredViewAsType(source, R.id.rl_detectionSensitivity, "field 'rl_detectionSensitivity'", RelativeLayout.class);
    target.qmloading_maskDetection = Utils.findRequiredViewAsType(source, R.id.qmloading_maskDetection, "field 'qmloading_maskDetection'", QMUILoadingView.class);
    target.cbx_maskDetection = Utils.findRequiredViewAsType(source, R.id.cbx_maskDetection, "field 'cbx_maskDetection'", MaskCheckBox.class);
    target.rl_maskDetectionAll = Utils.findRequiredViewAsType(source, R.id.rl_maskDetectionAll, "field 'rl_maskDetectionAll'", RelativeLayout.class);
    target.rl_humanoidFollowUpAll = Utils.findRequiredViewAsType(source, R.id.rl_humanoidFollowUpAll, "field 'rl_humanoidFollowUpAll'", RelativeLayout.class);
    target.cbx_humanoidFollowUp = Utils.findRequiredViewAsType(source, R.id.cbx_humanoidFollowUp, "field 'cbx_humanoidFollowUp'", MaskCheckBox.class);
    target.rl_privacyMaskingAll = Utils.findRequiredViewAsType(source, R.id.rl_privacyMaskingAll, "field 'rl_privacyMaskingAll'", RelativeLayout.class);
    target.qmloading_privacyMasking = Utils.findRequiredViewAsType(source, R.id.qmloading_privacyMasking, "field 'qmloading_privacyMasking'", QMUILoadingView.class);
    target.cbx_privacyMasking = Utils.findRequiredViewAsType(source, R.id.cbx_privacyMasking, "field 'cbx_privacyMasking'", MaskCheckBox.class);
    target.rl_privacyFenceArea = Utils.findRequiredViewAsType(source, R.id.rl_privacyFenceArea, "field 'rl_privacyFenceArea'", RelativeLayout.class);
    target.qmloading_virtualFence = Utils.findRequiredViewAsType(source, R.id.qmloading_virtualFence, "field 'qmloading_virtualFence'", QMUILoadingView.class);
    target.cbx_virtualFence = Utils.findRequiredViewAsType(source, R.id.cbx_virtualFence, "field 'cbx_virtualFence'", MaskCheckBox.class);
    target.tv_detectionSensitivityStatus = Utils.findRequiredViewAsType(source, R.id.tv_detectionSensitivityStatus, "field 'tv_detectionSensitivityStatus'", TextView.class);
    target.rl_installSuggestion = Utils.findRequiredViewAsType(source, R.id.rl_installSuggestion, "field 'rl_installSuggestion'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the reference into a local before clearing the field, so the nulling below still
    // reaches the fragment.
    BabyBasicTestingFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so the fragment keeps no view
    // references after its view is gone. Any field added to the constructor must also be cleared
    // here, or it will keep the old view alive.
    target.topbar = null;
    target.rl_soundDetectionAll = null;
    target.rl_virtualFence1 = null;
    target.rl_virtualFenceArea = null;
    target.cbx_SoundDetection = null;
    target.qmloading_soundDetection = null;
    target.rl_detectionSensitivity = null;
    target.qmloading_maskDetection = null;
    target.cbx_maskDetection = null;
    target.rl_maskDetectionAll = null;
    target.rl_humanoidFollowUpAll = null;
    target.cbx_humanoidFollowUp = null;
    target.rl_privacyMaskingAll = null;
    target.qmloading_privacyMasking = null;
    target.cbx_privacyMasking = null;
    target.rl_privacyFenceArea = null;
    target.qmloading_virtualFence = null;
    target.cbx_virtualFence = null;
    target.tv_detectionSensitivityStatus = null;
    target.rl_installSuggestion = null;
  }
}
