/*
 * Binds the help screen's top bar, progress bar, WebView, connection layout and loading text into
 * WebHelpActivity by id, and clears all five on unbind.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class WebHelpActivity_ViewBinding implements Unbinder {
  private WebHelpActivity target;

  public WebHelpActivity_ViewBinding(WebHelpActivity target) {
    // Looks up views under the decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public WebHelpActivity_ViewBinding(WebHelpActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws, naming the field, if the id is absent or of another
    // type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.web_helpweb = Utils.findRequiredViewAsType(source, R.id.web_helpweb, "field 'web_helpweb'", WebView.class);
    target.rl_connect = Utils.findRequiredViewAsType(source, R.id.rl_connect, "field 'rl_connect'", RelativeLayout.class);
    target.tv_LoadingValue = Utils.findRequiredViewAsType(source, R.id.tv_LoadingValue, "field 'tv_LoadingValue'", TextView.class);
  }

  @Override
  public void unbind() {
    WebHelpActivity target = this.target;
    // Clears target first, so a repeated unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the activity no longer holds references to them after unbinding.
    target.topbar = null;
    target.progressBar1 = null;
    target.web_helpweb = null;
    target.rl_connect = null;
    target.tv_LoadingValue = null;
  }
}
