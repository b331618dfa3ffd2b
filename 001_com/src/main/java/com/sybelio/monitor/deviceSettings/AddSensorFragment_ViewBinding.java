/*
 * Connects AddSensorFragment to its layout. The constructor looks up the top bar, list and add
 * icon by id, stores them in the fragment's fields, and routes add-icon clicks to onViewClicked
 * through a debouncing listener. unbind clears those fields and the listener; a second call throws
 * IllegalStateException.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AddSensorFragment_ViewBinding implements Unbinder {
  private AddSensorFragment target;

  private View ivAddNewView;

  public AddSensorFragment_ViewBinding(final AddSensorFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_addNew, "field 'ivAddNew' and method 'onViewClicked'");
    target.ivAddNew = Utils.castView(view, R.id.iv_addNew, "field 'ivAddNew'", ImageView.class);
    // Kept so unbind can remove the click listener.
    ivAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddSensorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerView = null;
    target.ivAddNew = null;

    ivAddNewView.setOnClickListener(null);
    ivAddNewView = null;
  }
}
