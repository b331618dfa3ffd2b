/*
 * Binds the four views of ApAddListFragment by id from its inflated layout and clears those fields
 * again on unbind, so the fragment keeps no view references after its view is destroyed.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.ApAddRadarView;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApAddListFragment_ViewBinding implements Unbinder {
  private ApAddListFragment target;

  public ApAddListFragment_ViewBinding(ApAddListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.recyclerViewAp = Utils.findRequiredViewAsType(source, R.id.recyclerView_ap, "field 'recyclerViewAp'", RecyclerView.class);
    target.apAddRadarView = Utils.findRequiredViewAsType(source, R.id.apAddRadarView, "field 'apAddRadarView'", ApAddRadarView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    ApAddListFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerViewAp = null;
    target.apAddRadarView = null;
    target.tv_tips = null;
  }
}
