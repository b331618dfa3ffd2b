/*
 * Binds the top bar and the four provider rows of NewEmailSettingFragment. It routes clicks on
 * those rows to the fragment's onViewClicked. Each clickable view is kept in its own field so
 * unbind() can detach the listener it installed, as well as null the fragment's fields.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class NewEmailSettingFragment_ViewBinding implements Unbinder {
  private NewEmailSettingFragment target;

  /**
   * These four fields hold the exact views that received listeners. That lets unbind() remove the
   * listeners even after the fragment's own fields are nulled.
   */
  private View qqEmailClickView;
  private View wyEmailClickView;
  private View sinaEmailClickView;
  private View otherClickView;

  public NewEmailSettingFragment_ViewBinding(final NewEmailSettingFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    // One local is reused for each lookup. findRequiredView fetches the view once, so the same
    // instance is both cast into the fragment field and given the listener.
    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.rl_qqEmail, "field 'rl_qqEmail' and method 'onViewClicked'");
    target.rl_qqEmail = Utils.castView(view, R.id.rl_qqEmail, "field 'rl_qqEmail'", RelativeLayout.class);
    qqEmailClickView = view;
    // DebouncingOnClickListener ignores further clicks while one is being handled. A double tap
    // therefore pushes only one EmailSettingFragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view through so onViewClicked can branch on its id. All four rows
        // share that one handler.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wyEmail, "field 'rl_wyEmail' and method 'onViewClicked'");
    target.rl_wyEmail = Utils.castView(view, R.id.rl_wyEmail, "field 'rl_wyEmail'", RelativeLayout.class);
    wyEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sinaEmail, "field 'rl_sinaEmail' and method 'onViewClicked'");
    target.rl_sinaEmail = Utils.castView(view, R.id.rl_sinaEmail, "field 'rl_sinaEmail'", RelativeLayout.class);
    sinaEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tv_other' and method 'onViewClicked'");
    target.tv_other = Utils.castView(view, R.id.tv_other, "field 'tv_other'", TextView.class);
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewEmailSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind() throw. Without it, the second call would
    // reach the listener views below, which are already null.
    this.target = null;

    target.topbar = null;
    target.rl_qqEmail = null;
    target.rl_wyEmail = null;
    target.rl_sinaEmail = null;
    target.tv_other = null;

    // Listeners are removed before the references are dropped. Otherwise the views would keep
    // anonymous listeners that still point at the fragment.
    qqEmailClickView.setOnClickListener(null);
    qqEmailClickView = null;
    wyEmailClickView.setOnClickListener(null);
    wyEmailClickView = null;
    sinaEmailClickView.setOnClickListener(null);
    sinaEmailClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
