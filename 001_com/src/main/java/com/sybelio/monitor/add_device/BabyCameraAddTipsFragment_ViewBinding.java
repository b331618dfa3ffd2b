/*
 * Binds topbar, tvTips and btnNext of BabyCameraAddTipsFragment and sends clicks on tv_tips and
 * btn_next to its onViewClicked through debouncing listeners. unbind nulls the fields and detaches
 * both listeners; a second call throws IllegalStateException because target is already null.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabyCameraAddTipsFragment_ViewBinding implements Unbinder {
  private BabyCameraAddTipsFragment target;

  /**
   * view7f091024 and view7f09024c hold the two click targets only so that unbind can remove their
   * listeners.
   */
  private View view7f091024;

  private View view7f09024c;

  public BabyCameraAddTipsFragment_ViewBinding(final BabyCameraAddTipsFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws IllegalStateException here, so the layout
    // must contain all three ids.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view7f091024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f09024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BabyCameraAddTipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvTips = null;
    target.btnNext = null;

    view7f091024.setOnClickListener(null);
    view7f091024 = null;
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
  }
}
