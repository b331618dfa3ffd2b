/*
 * Binds the top bar and three text views of RestartKhjAPPActivity by resource id, and clears them
 * again in unbind.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class RestartKhjAPPActivity_ViewBinding implements Unbinder {
  private RestartKhjAPPActivity target;

  public RestartKhjAPPActivity_ViewBinding(RestartKhjAPPActivity target) {
    // Uses the window's decor view as the lookup root, so the whole content layout is searched;
    // the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RestartKhjAPPActivity_ViewBinding(RestartKhjAPPActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBar.class);
    target.tv_webHelper = Utils.findRequiredViewAsType(source, R.id.tv_webHelper, "field 'tv_webHelper'", TextView.class);
    target.tv_killProcess = Utils.findRequiredViewAsType(source, R.id.tv_killProcess, "field 'tv_killProcess'", TextView.class);
    target.tv_toLogin = Utils.findRequiredViewAsType(source, R.id.tv_toLogin, "field 'tv_toLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    RestartKhjAPPActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tv_webHelper = null;
    target.tv_killProcess = null;
    target.tv_toLogin = null;
  }
}
