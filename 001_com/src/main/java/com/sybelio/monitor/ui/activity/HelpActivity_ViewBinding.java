package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Butter Knife binding for HelpActivity. The constructor resolves topbar, iv_HelpQr and tv_QQemail
 * from the source view by id and type and assigns them to the activity's fields. unbind nulls all
 * three and clears the stored target so the views can be released.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // The decor view of the activity's window is used as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // Each lookup fails if its id is missing from the layout or has a different view type.
    target.iv_HelpQr = Utils.findRequiredViewAsType(source, R.id.iv_HelpQr, "field 'iv_HelpQr'", ImageView.class);
    target.tv_QQemail = Utils.findRequiredViewAsType(source, R.id.tv_QQemail, "field 'tv_QQemail'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.iv_HelpQr = null;
    target.tv_QQemail = null;
  }
}
