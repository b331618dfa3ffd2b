/*
 * Binds TurnOffFragment's four views by id when constructed and sets them back to null on unbind.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must contain all four ids.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class TurnOffFragment_ViewBinding implements Unbinder {
  private TurnOffFragment target;

  public TurnOffFragment_ViewBinding(TurnOffFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.recyclerViewOnOff = Utils.findRequiredViewAsType(source, R.id.recyclerView_onOff, "field 'recyclerViewOnOff'", RecyclerView.class);
    target.tv_rvFooter = Utils.findRequiredViewAsType(source, R.id.tv_rvFooter, "field 'tv_rvFooter'", TextView.class);
    target.cbxTurnOn = Utils.findRequiredViewAsType(source, R.id.cbx_turnOnCamera, "field 'cbxTurnOn'", CheckBox.class);
  }

  @Override
  public void unbind() {
    TurnOffFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerViewOnOff = null;
    target.tv_rvFooter = null;
    target.cbxTurnOn = null;
  }
}
