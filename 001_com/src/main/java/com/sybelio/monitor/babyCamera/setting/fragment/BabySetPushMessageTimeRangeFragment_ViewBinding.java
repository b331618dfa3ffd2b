/*
 * Wires the range-edit fragment to its layout by finding the top bar, both time texts, both time
 * rows and the button. Clicks on the two rows and the button all go to the fragment's single
 * onViewClicked, which switches on the view id. The three clicked views are kept in fields so that
 * unbind can detach their listeners and drop every reference.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabySetPushMessageTimeRangeFragment_ViewBinding implements Unbinder {
  private BabySetPushMessageTimeRangeFragment target;

  /**
   * Held so unbind can remove the click listeners attached in the constructor.
   */
  private View closeTimeClickView;
  private View deleteClickView;
  private View openTimeClickView;

  public BabySetPushMessageTimeRangeFragment_ViewBinding(final BabySetPushMessageTimeRangeFragment target,
                                                         View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_closeTime, "field 'tvCloseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_closeTime, "field 'rlCloseTime' and method 'onViewClicked'");
    target.rlCloseTime = Utils.castView(view, R.id.rl_closeTime, "field 'rlCloseTime'", RelativeLayout.class);
    closeTimeClickView = view;
    // Butterknife's DebouncingOnClickListener ignores clicks that arrive before its reset, posted
    // on the main thread, has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_openTime, "field 'tvOpenTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_openTime, "field 'rlOpenTime' and method 'onViewClicked'");
    target.rlOpenTime = Utils.castView(view, R.id.rl_openTime, "field 'rlOpenTime'", RelativeLayout.class);
    openTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BabySetPushMessageTimeRangeFragment target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvCloseTime = null;
    target.rlCloseTime = null;
    target.tvOpenTime = null;
    target.btnDelete = null;
    target.rlOpenTime = null;

    // Listeners are removed after the fragment fields are cleared; each view reference here is
    // then set to null as well.
    closeTimeClickView.setOnClickListener(null);
    closeTimeClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    openTimeClickView.setOnClickListener(null);
    openTimeClickView = null;
  }
}
