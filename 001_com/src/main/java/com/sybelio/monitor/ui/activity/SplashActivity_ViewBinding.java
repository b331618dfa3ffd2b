/*
 * Binds the splash screen's default-ad layout, image and ad container into SplashActivity by id
 * and nulls them on unbind.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches the activity's decor view, so the layout must already be set; each lookup is
    // required and throws if an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.rl_defaultAd = Utils.findRequiredViewAsType(source, R.id.rl_defaultAd, "field 'rl_defaultAd'", RelativeLayout.class);
    target.iv_splash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
    target.splashLayout = Utils.findRequiredViewAsType(source, R.id.splashLayout, "field 'splashLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_defaultAd = null;
    target.iv_splash = null;
    target.splashLayout = null;
  }
}
