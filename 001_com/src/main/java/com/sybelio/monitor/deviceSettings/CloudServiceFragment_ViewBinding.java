/*
 * Looks up the fragment's four view fields in the inflated layout and assigns them, then sets them
 * back to null on unbind. Each lookup is required, so a layout missing any of these ids fails
 * while binding. unbind works once; a second call throws IllegalStateException.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class CloudServiceFragment_ViewBinding implements Unbinder {
  private CloudServiceFragment target;

  public CloudServiceFragment_ViewBinding(CloudServiceFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", QMUIProgressBar.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CloudServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.topbar = null;
    target.progressBar = null;
    target.rlParent = null;
    target.webView = null;
  }
}
