/*
 * Butter Knife binding for CloudServerManageFragment. It looks up the fragment's four views by id
 * and routes clicks on rl_delCloud to onViewClicked; unbind undoes both.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class CloudServerManageFragment_ViewBinding implements Unbinder {
  private CloudServerManageFragment target;

  private View rlDelCloudView;

  public CloudServerManageFragment_ViewBinding(final CloudServerManageFragment target,
      View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBar.class);
    target.cbx_isOpenCloud = Utils.findRequiredViewAsType(source, R.id.cbx_isOpenCloud, "field 'cbx_isOpenCloud'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_delCloud, "field 'rl_delCloud' and method 'onViewClicked'");
    target.rl_delCloud = Utils.castView(view, R.id.rl_delCloud, "field 'rl_delCloud'", RelativeLayout.class);
    // The clicked view is kept so that unbind can remove its listener later.
    rlDelCloudView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-loop pass, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CloudServerManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.cbx_isOpenCloud = null;
    target.rl_delCloud = null;
    target.rl_main = null;

    // Removing the listener releases the anonymous class, which holds a reference to the fragment.
    rlDelCloudView.setOnClickListener(null);
    rlDelCloudView = null;
  }
}
