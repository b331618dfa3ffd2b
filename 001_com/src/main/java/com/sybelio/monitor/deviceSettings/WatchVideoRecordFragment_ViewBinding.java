/*
 * Binds WatchVideoRecordFragment's nine views by id when constructed and sets each back to null on
 * unbind. Utils.findRequiredViewAsType throws if an id is missing from the layout or its view is
 * not the requested type, so the layout must match every type listed here. After unbind, the
 * fragment's views are null, which is why its playback observer checks videoLoading, tvRetry and
 * seekBar before using them.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ScaleView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.wang.avi.AVLoadingIndicatorView;

public class WatchVideoRecordFragment_ViewBinding implements Unbinder {
  private WatchVideoRecordFragment target;

  public WatchVideoRecordFragment_ViewBinding(WatchVideoRecordFragment target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", ScaleView.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'videoLoading'", AVLoadingIndicatorView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    // The layout id progressBar is bound to the seekBar field, so that view must be a SeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'seekBar'", SeekBar.class);
    target.relativeScaleView = Utils.findRequiredViewAsType(source, R.id.relative_scaleView, "field 'relativeScaleView'", RelativeLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_fullScreen, "field 'ivFullScreen'", ImageView.class);
    target.tvDpi = Utils.findRequiredViewAsType(source, R.id.tv_dpi, "field 'tvDpi'", TextView.class);
    // The root is looked up as a PercentRelativeLayout, which changeToLand and changeToPortrait
    // rely on when casting the video container's layout params.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    WatchVideoRecordFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.videoLoading = null;
    target.tvRetry = null;
    target.seekBar = null;
    target.relativeScaleView = null;
    target.topbar = null;
    target.ivFullScreen = null;
    target.tvDpi = null;
    target.rlParent = null;
  }
}
