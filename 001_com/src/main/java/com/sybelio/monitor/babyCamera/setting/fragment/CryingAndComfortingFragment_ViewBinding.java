/*
 * Binds the views of a CryingAndComfortingFragment layout into that fragment's fields and later
 * clears them. The constructor looks up each view by resource id under the given root view and
 * assigns it to the matching field. unbind nulls the same fields so the fragment stops holding the
 * view tree. Each instance binds once in its constructor and can be unbound only once.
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

public class CryingAndComfortingFragment_ViewBinding implements Unbinder {
  private CryingAndComfortingFragment target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which fails when the id is absent from
   * source or the view is not of the given class. The quoted field text names the field in that
   * failure message.
   */
  public CryingAndComfortingFragment_ViewBinding(CryingAndComfortingFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.cbx_cryingAndComforting = Utils.findRequiredViewAsType(source, R.id.cbx_cryingAndComforting, "field 'cbx_cryingAndComforting'", MaskCheckBox.class);
    target.cbx_MusicSoothes = Utils.findRequiredViewAsType(source, R.id.cbx_MusicSoothes, "field 'cbx_MusicSoothes'", MaskCheckBox.class);
    target.tv_comfortTime = Utils.findRequiredViewAsType(source, R.id.tv_comfortTime, "field 'tv_comfortTime'", TextView.class);
    target.tv_detectionSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_detectionSensitivity, "field 'tv_detectionSensitivity'", TextView.class);
    target.tv_soothingMusicName = Utils.findRequiredViewAsType(source, R.id.tv_soothingMusicName, "field 'tv_soothingMusicName'", TextView.class);
    target.qmloading_cryingAndComforting = Utils.findRequiredViewAsType(source, R.id.qmloading_cryingAndComforting, "field 'qmloading_cryingAndComforting'", QMUILoadingView.class);
    target.qmloading_musicSoothes = Utils.findRequiredViewAsType(source, R.id.qmloading_musicSoothes, "field 'qmloading_musicSoothes'", QMUILoadingView.class);
    target.rl_comfortTime = Utils.findRequiredViewAsType(source, R.id.rl_comfortTime, "field 'rl_comfortTime'", RelativeLayout.class);
    target.rl_detectionSensitivity = Utils.findRequiredViewAsType(source, R.id.rl_detectionSensitivity, "field 'rl_detectionSensitivity'", RelativeLayout.class);
    target.rl_soothingMusic = Utils.findRequiredViewAsType(source, R.id.rl_soothingMusic, "field 'rl_soothingMusic'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CryingAndComfortingFragment target = this.target;
    // A second call finds target already null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, which marks the binding as spent for any
    // later unbind call.
    this.target = null;

    target.topbar = null;
    target.cbx_cryingAndComforting = null;
    target.cbx_MusicSoothes = null;
    target.tv_comfortTime = null;
    target.tv_detectionSensitivity = null;
    target.tv_soothingMusicName = null;
    target.qmloading_cryingAndComforting = null;
    target.qmloading_musicSoothes = null;
    target.rl_comfortTime = null;
    target.rl_detectionSensitivity = null;
    target.rl_soothingMusic = null;
  }
}
