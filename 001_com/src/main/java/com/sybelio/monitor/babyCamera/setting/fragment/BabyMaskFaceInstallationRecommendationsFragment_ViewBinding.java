/*
 * Binds the installation recommendations fragment's title bar and its five descriptor text views
 * to its fields, and clears them again on unbind. Binding and clearing mirror each other one field
 * at a time.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabyMaskFaceInstallationRecommendationsFragment_ViewBinding implements Unbinder {
  private BabyMaskFaceInstallationRecommendationsFragment target;

  /**
   * Each id must be present in source as the given type, or the lookup throws an
   * IllegalStateException naming the field.
   */
  public BabyMaskFaceInstallationRecommendationsFragment_ViewBinding(
      BabyMaskFaceInstallationRecommendationsFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tv_descriptor1 = Utils.findRequiredViewAsType(source, R.id.tv_descriptor1, "field 'tv_descriptor1'", TextView.class);
    target.tv_descriptor2 = Utils.findRequiredViewAsType(source, R.id.tv_descriptor2, "field 'tv_descriptor2'", TextView.class);
    target.tv_descriptor3 = Utils.findRequiredViewAsType(source, R.id.tv_descriptor3, "field 'tv_descriptor3'", TextView.class);
    target.tv_descriptor4 = Utils.findRequiredViewAsType(source, R.id.tv_descriptor4, "field 'tv_descriptor4'", TextView.class);
    target.tv_descriptor5 = Utils.findRequiredViewAsType(source, R.id.tv_descriptor5, "field 'tv_descriptor5'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyMaskFaceInstallationRecommendationsFragment target = this.target;
    // unbind works once; a second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tv_descriptor1 = null;
    target.tv_descriptor2 = null;
    target.tv_descriptor3 = null;
    target.tv_descriptor4 = null;
    target.tv_descriptor5 = null;
  }
}
