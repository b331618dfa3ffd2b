package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

/**
 * Butter Knife binding that looks up fl_showfragment as a FrameLayout and assigns it to the
 * activity field of the same name. unbind nulls that field and then the target.
 */
public class CloudServerManageActivity_ViewBinding implements Unbinder {
  private CloudServerManageActivity target;

  public CloudServerManageActivity_ViewBinding(CloudServerManageActivity target) {
    // Delegates to the two-argument constructor, using the window's decor view as the root to
    // search.
    this(target, target.getWindow().getDecorView());
  }

  public CloudServerManageActivity_ViewBinding(CloudServerManageActivity target, View source) {
    this.target = target;

    target.fl_showfragment = Utils.findRequiredViewAsType(source, R.id.fl_showfragment, "field 'fl_showfragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CloudServerManageActivity target = this.target;
    // Because target is cleared just after this check, a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_showfragment = null;
  }
}
