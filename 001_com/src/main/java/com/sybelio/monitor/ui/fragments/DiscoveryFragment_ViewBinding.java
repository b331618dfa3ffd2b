/*
 * Looks up the fragment's views in a source view hierarchy and stores them in the fragment's
 * fields. It also routes clicks from the date label, device label and select box to the fragment's
 * one onViewClicked handler. The constructor does all of this wiring, and unbind reverses it by
 * nulling every field and detaching the three click listeners. unbind works once only: target is
 * cleared first, so a second call throws.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private DiscoveryFragment target;

  /**
   * Kept so unbind can remove the click listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View viewSelectDate;

  private View viewSelectDevice;

  private View viewSelectBox;

  public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here instead of as a later null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.tv_selectDate, "field 'tvSelectDate' and method 'onViewClicked'");
    target.tvSelectDate = Utils.castView(view, R.id.tv_selectDate, "field 'tvSelectDate'", TextView.class);
    viewSelectDate = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share this handler, which tells them apart by the view passed in.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selectDevice, "field 'tvSelectDevice' and method 'onViewClicked'");
    target.tvSelectDevice = Utils.castView(view, R.id.tv_selectDevice, "field 'tvSelectDevice'", TextView.class);
    viewSelectDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_selectBox, "field 'llSelectBox' and method 'onViewClicked'");
    target.llSelectBox = Utils.castView(view, R.id.ll_selectBox, "field 'llSelectBox'", LinearLayout.class);
    viewSelectBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.rl_emptyStatus = Utils.findRequiredViewAsType(source, R.id.rl_emptyStatus, "field 'rl_emptyStatus'", RelativeLayout.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    // Checked before anything is cleared, so a repeated call fails at once instead of calling
    // methods on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topbar = null;
    target.tvSelectDate = null;
    target.tvSelectDevice = null;
    target.llSelectBox = null;
    target.llParent = null;
    target.rl_emptyStatus = null;
    target.rl_loading = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so this view
    // no longer keeps the fragment reachable.
    viewSelectDate.setOnClickListener(null);
    viewSelectDate = null;
    viewSelectDevice.setOnClickListener(null);
    viewSelectDevice = null;
    viewSelectBox.setOnClickListener(null);
    viewSelectBox = null;
  }
}
