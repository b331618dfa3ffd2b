/*
 * Finds the top bar, video container and drawing image by id in the inflated view and assigns them
 * to the fragment's fields; unbind sets those fields to null again.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabyPrivacyMaskingFragment_ViewBinding implements Unbinder {
  private BabyPrivacyMaskingFragment target;

  public BabyPrivacyMaskingFragment_ViewBinding(BabyPrivacyMaskingFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.img_regionalDrawing = Utils.findRequiredViewAsType(source, R.id.img_regionalDrawing, "field 'img_regionalDrawing'", ImageView.class);
  }

  @Override
  public void unbind() {
    BabyPrivacyMaskingFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rl_video = null;
    target.img_regionalDrawing = null;
  }
}
