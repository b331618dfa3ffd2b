/*
 * Connects the top bar of the bind-account layout to a WxLoginBindAccountFragment and sends clicks
 * on the two choice texts to its onViewClicked. The constructor keeps those two views so that
 * unbind can remove their listeners; unbind clears the fragment's top bar field and throws if
 * called twice.
 */
package com.sybelio.monitor.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class WxLoginBindAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private WxLoginBindAccountFragment target;

  private View viewBindExistingAccount;

  private View viewNewAccount;

  public WxLoginBindAccountFragment_ViewBinding(final WxLoginBindAccountFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    // Both choice texts are looked up as required views, so the layout must contain them or the
    // constructor throws.
    view = Utils.findRequiredView(source, R.id.tv_bindExistingKhjAccount, "method 'onViewClicked'");
    viewBindExistingAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_NewAccount, "method 'onViewClicked'");
    viewNewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxLoginBindAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;

    // Removing the listeners drops the views' references to the fragment.
    viewBindExistingAccount.setOnClickListener(null);
    viewBindExistingAccount = null;
    viewNewAccount.setOnClickListener(null);
    viewNewAccount = null;
  }
}
