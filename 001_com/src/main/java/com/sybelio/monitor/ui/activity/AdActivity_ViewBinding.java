/*
 * Connects AdActivity's ad image and counter fields to their views and routes clicks on both to
 * onViewClicked, then undoes all of it in unbind. The one-argument constructor searches the
 * activity's window decor view. Click listeners are debounced, so rapid repeat taps are dropped.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  private View ivAdClickView;

  private View tvCountClickView;

  public AdActivity_ViewBinding(AdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdActivity_ViewBinding(final AdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    // The view is kept so unbind can detach its listener later.
    ivAdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    tvCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AdActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.tvCount = null;

    // Clearing the listeners drops the anonymous click handlers, which hold references to the
    // activity.
    ivAdClickView.setOnClickListener(null);
    ivAdClickView = null;
    tvCountClickView.setOnClickListener(null);
    tvCountClickView = null;
  }
}
