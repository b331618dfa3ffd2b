/*
 * Connects the fragment's layout views to its fields and sends clicks on three of them to its
 * onViewClicked method, then reverses both steps in unbind. The constructor looks up each view by
 * id in source and stores it on the target. For each clickable view it also keeps its own
 * reference, so unbind can detach the listener after the fragment's fields are cleared. Each
 * binding instance supports a single unbind call.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class DelVedioFragment_ViewBinding implements Unbinder {
  private DelVedioFragment target;

  private View rlOpenTimeView;
  private View rlCloseTimeView;
  private View tvDelvedioView;

  public DelVedioFragment_ViewBinding(final DelVedioFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a missing id fails with
    // a message showing what needed it.
    view = Utils.findRequiredView(source, R.id.rl_openTime, "field 'rl_openTime' and method 'onViewClicked'");
    target.rl_openTime = Utils.castView(view, R.id.rl_openTime, "field 'rl_openTime'", RelativeLayout.class);
    rlOpenTimeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not reach
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share this handler, which receives the clicked view v so the fragment
        // can tell them apart.
        target.onViewClicked(v);
      }
    });
    target.tv_openTime = Utils.findRequiredViewAsType(source, R.id.tv_openTime, "field 'tv_openTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_closeTime, "field 'rl_closeTime' and method 'onViewClicked'");
    target.rl_closeTime = Utils.castView(view, R.id.rl_closeTime, "field 'rl_closeTime'", RelativeLayout.class);
    rlCloseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_closeTime = Utils.findRequiredViewAsType(source, R.id.tv_closeTime, "field 'tv_closeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delvedio, "field 'tv_delvedio' and method 'onViewClicked'");
    target.tv_delvedio = Utils.castView(view, R.id.tv_delvedio, "field 'tv_delvedio'", TextView.class);
    tvDelvedioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", MyTopBar.class);
  }

  @Override
  public void unbind() {
    DelVedioFragment target = this.target;
    // A second unbind fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_openTime = null;
    target.tv_openTime = null;
    target.rl_closeTime = null;
    target.tv_closeTime = null;
    target.tv_delvedio = null;
    target.topBar = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // fragment reachable.
    rlOpenTimeView.setOnClickListener(null);
    rlOpenTimeView = null;
    rlCloseTimeView.setOnClickListener(null);
    rlCloseTimeView = null;
    tvDelvedioView.setOnClickListener(null);
    tvDelvedioView = null;
  }
}
