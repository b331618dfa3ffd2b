/*
 * Binds the four view fields of AlarmRingFragment from the inflated layout and clears them again,
 * under ButterKnife's Unbinder contract. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type. unbind nulls the fields and throws if called a second time.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.CircleProgressBar;
import com.sybelio.monitor.ui.views.MyTopBar;

public class AlarmRingFragment_ViewBinding implements Unbinder {
  private AlarmRingFragment target;

  public AlarmRingFragment_ViewBinding(AlarmRingFragment target, View source) {
    this.target = target;

    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleProgressBar.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlarmRingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind call finds null and
    // throws.
    this.target = null;

    target.circleView = null;
    target.ivRecord = null;
    target.topbar = null;
    target.recyclerView = null;
  }
}
