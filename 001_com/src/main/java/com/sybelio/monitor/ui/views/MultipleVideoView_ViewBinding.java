/*
 * Binds the views of a MultipleVideoView to its fields and routes clicks on three of them to its
 * onViewClicked method. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. For the clickable views it also keeps its own reference and attaches a
 * debouncing click listener. unbind() must be called at most once, after construction: it nulls
 * the target's fields and detaches those listeners.
 */
package com.sybelio.monitor.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MultipleVideoView_ViewBinding implements Unbinder {
  private MultipleVideoView target;

  /**
   * The three click-view fields hold the views that got listeners, so unbind() can detach the
   * listeners even after the target's fields are nulled.
   */
  private View scaleViewClickView;

  private View ivFullScreenClickView;

  private View tvRetryClickView;

  /**
   * Uses the view itself as the root for every id lookup.
   */
  public MultipleVideoView_ViewBinding(MultipleVideoView target) {
    this(target, target);
  }

  /**
   * findRequiredView throws if an id is absent under source, so every id listed here must exist in
   * the inflated layout. The description strings appear only in those error messages.
   */
  public MultipleVideoView_ViewBinding(final MultipleVideoView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.surfaceView, "field 'scaleView' and method 'onViewClicked'");
    target.scaleView = Utils.castView(view, R.id.surfaceView, "field 'scaleView'", ScaleView.class);
    scaleViewClickView = view;
    // Each anonymous listener captures the final target, so it keeps the view alive until unbind()
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tvDpi = Utils.findRequiredViewAsType(source, R.id.tv_dpi, "field 'tvDpi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fullScreen, "field 'ivFullScreen' and method 'onViewClicked'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_fullScreen, "field 'ivFullScreen'", ImageView.class);
    ivFullScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'loadingView'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MultipleVideoView target = this.target;
    // A second unbind() fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleView = null;
    target.topbar = null;
    target.tvDpi = null;
    target.ivFullScreen = null;
    target.loadingView = null;
    target.tvRetry = null;
    target.tvTip = null;
    target.rlParent = null;

    // Removing the listeners drops their captured reference to the old target.
    scaleViewClickView.setOnClickListener(null);
    scaleViewClickView = null;
    ivFullScreenClickView.setOnClickListener(null);
    ivFullScreenClickView = null;
    tvRetryClickView.setOnClickListener(null);
    tvRetryClickView = null;
  }
}
