/*
 * Binds NewDeviceReadyFragment's top bar, next button and tips button from the given layout root,
 * routing both buttons' clicks to onViewClicked, which tells them apart by view id. unbind nulls
 * the three fields and removes both listeners, and it throws if called a second time.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class NewDeviceReadyFragment_ViewBinding implements Unbinder {
  private NewDeviceReadyFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View tvNextView;

  private View tvTipsView;

  public NewDeviceReadyFragment_ViewBinding(final NewDeviceReadyFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one double tap doesn't open
    // WifiConfigFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tv_tips' and method 'onViewClicked'");
    target.tv_tips = Utils.castView(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    tvTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewDeviceReadyFragment target = this.target;
    // Bindings can be cleared only once, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tv_next = null;
    target.tv_tips = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvTipsView.setOnClickListener(null);
    tvTipsView = null;
  }
}
