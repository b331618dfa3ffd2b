/*
 * Looks up eleven views by id in source and stores each in a field of the fragment, then nulls
 * those fields again in unbind. No click listeners are attached, so the binder holds no view
 * references of its own and unbind only touches the target.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws during
    // construction, and the message names the field from the description string.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.searchEmptyView = Utils.findRequiredViewAsType(source, R.id.searchEmptyView, "field 'searchEmptyView'", LinearLayout.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.iv_addNew, "field 'ivAddNew'", ImageView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.et_searchText = Utils.findRequiredViewAsType(source, R.id.et_searchText, "field 'et_searchText'", BaseEditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_message2 = Utils.findRequiredViewAsType(source, R.id.tv_message2, "field 'tv_message2'", TextView.class);
  }

  @Override
  public void unbind() {
    DevicesFragment target = this.target;
    // Guards against a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field on the fragment is null, so fragment code must not touch
    // these views once unbind has run.
    target.topbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.ivEmpty = null;
    target.searchEmptyView = null;
    target.ivAddNew = null;
    target.rl_search = null;
    target.et_searchText = null;
    target.tv_cancel = null;
    target.tv_message2 = null;
  }
}
