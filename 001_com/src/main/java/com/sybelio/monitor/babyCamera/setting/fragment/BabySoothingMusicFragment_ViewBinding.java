/*
 * Binds the soothing-music fragment's top bar and track list by id. Both views are required, and
 * unbind sets them to null and throws if called a second time.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabySoothingMusicFragment_ViewBinding implements Unbinder {
  private BabySoothingMusicFragment target;

  /**
   * No listeners are set here; the fragment attaches its adapter and item click handling itself in
   * initView.
   */
  public BabySoothingMusicFragment_ViewBinding(BabySoothingMusicFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.recyclerMusic = Utils.findRequiredViewAsType(source, R.id.RecyclerMusic, "field 'recyclerMusic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BabySoothingMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerMusic = null;
  }
}
