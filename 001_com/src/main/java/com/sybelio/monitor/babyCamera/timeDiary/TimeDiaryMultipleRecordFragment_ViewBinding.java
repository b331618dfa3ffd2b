/*
 * Binds the fragment's three annotated view fields by looking each one up by id in the given root
 * view and casting it to the field's type. unbind sets the same fields back to null, so the
 * fragment stops holding the views.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class TimeDiaryMultipleRecordFragment_ViewBinding implements Unbinder {
  private TimeDiaryMultipleRecordFragment target;

  public TimeDiaryMultipleRecordFragment_ViewBinding(TimeDiaryMultipleRecordFragment target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeDiaryMultipleRecordFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views from the old layout.
    target.topbar = null;
    target.recyclerView = null;
    target.tv_delete = null;
  }
}
