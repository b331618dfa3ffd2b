/*
 * Binds the activity's view fields to views looked up in a given root, and routes clicks on the
 * texture view, the full-screen button and the play button to onViewClicked. The one-argument
 * constructor uses the window's decor view as that root. unbind clears every field and the three
 * click listeners, and can run only once.
 */
package com.sybelio.monitor.av_module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ScaleView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayLocalVideoActivity_ViewBinding implements Unbinder {
  private PlayLocalVideoActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View textureViewBound;
  private View fullScreenBound;
  private View playBound;

  public PlayLocalVideoActivity_ViewBinding(PlayLocalVideoActivity target) {
    // Looks up views in the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PlayLocalVideoActivity_ViewBinding(final PlayLocalVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.textureView, "field 'textureView' and method 'onViewClicked'");
    target.textureView = Utils.castView(view, R.id.textureView, "field 'textureView'", ScaleView.class);
    textureViewBound = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a posted reset runs, so
    // one rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_fullScreen, "field 'ivFullScreen' and method 'onViewClicked'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_fullScreen, "field 'ivFullScreen'", ImageView.class);
    fullScreenBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCurrentDuration = Utils.findRequiredViewAsType(source, R.id.tv_currentDuration, "field 'tvCurrentDuration'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rl_videoView, "field 'rlVideoView'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'loadingView'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.tv_playSpeed = Utils.findRequiredViewAsType(source, R.id.tv_playSpeed, "field 'tv_playSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayLocalVideoActivity target = this.target;
    // The second call throws, because target is nulled during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.textureView = null;
    target.seekBar = null;
    target.ivFullScreen = null;
    target.tvCurrentDuration = null;
    target.tvDuration = null;
    target.rlVideoView = null;
    target.loadingView = null;
    target.ivPlay = null;
    target.llControl = null;
    target.tv_playSpeed = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners.
    textureViewBound.setOnClickListener(null);
    textureViewBound = null;
    fullScreenBound.setOnClickListener(null);
    fullScreenBound = null;
    playBound.setOnClickListener(null);
    playBound = null;
  }
}
