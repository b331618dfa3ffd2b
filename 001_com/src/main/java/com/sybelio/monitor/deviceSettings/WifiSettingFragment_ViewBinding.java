/*
 * Binds each annotated view field of WifiSettingFragment by id from the inflated layout and clears
 * them again. The constructor looks up every view, and unbind sets the fields back to null, which
 * the fragment's null checks on tvMode and tvSsid rely on.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class WifiSettingFragment_ViewBinding implements Unbinder {
  private WifiSettingFragment target;

  /**
   * Each lookup is required, so a missing id or wrong view type fails at binding time, with the
   * field name in the message.
   */
  public WifiSettingFragment_ViewBinding(WifiSettingFragment target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.rlNet = Utils.findRequiredViewAsType(source, R.id.rl_net, "field 'rlNet'", RelativeLayout.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.rlWifi = Utils.findRequiredViewAsType(source, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    target.recyclerViewWifi = Utils.findRequiredViewAsType(source, R.id.recyclerView_wifi, "field 'recyclerViewWifi'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WifiSettingFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.topbar = null;
    target.tvMode = null;
    target.rlNet = null;
    target.tvSsid = null;
    target.rlWifi = null;
    target.recyclerViewWifi = null;
  }
}
