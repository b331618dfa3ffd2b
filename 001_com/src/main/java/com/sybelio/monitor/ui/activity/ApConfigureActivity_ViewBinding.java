/*
 * Butter Knife binding for ApConfigureActivity: the constructor finds frame_ap and stores it in
 * frameAp, and unbind clears both the field and the stored target.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class ApConfigureActivity_ViewBinding implements Unbinder {
  private ApConfigureActivity target;

  /**
   * With no source view given, the lookup runs over the activity window's decor view.
   */
  public ApConfigureActivity_ViewBinding(ApConfigureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApConfigureActivity_ViewBinding(ApConfigureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no frame_ap view or it is not a FrameLayout.
    target.frameAp = Utils.findRequiredViewAsType(source, R.id.frame_ap, "field 'frameAp'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ApConfigureActivity target = this.target;
    // target is set to null on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameAp = null;
  }
}
