/*
 * Connects a recording-plan fragment to its layout: it stores the top bar, two labels and three
 * clickable views in the fragment's fields and sends clicks on the start row, stop row and delete
 * button to the fragment's onViewClicked. The clickable views are also held here so unbind can
 * remove their listeners and null the fragment fields.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class RecordPlanFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RecordPlanFragment target;

  private View viewRlStartRecord;

  private View viewRlStopRecord;

  private View viewBtnDelete;

  public RecordPlanFragment_ViewBinding(final RecordPlanFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvStartRecord = Utils.findRequiredViewAsType(source, R.id.tv_startRecord, "field 'tvStartRecord'", TextView.class);
    // A missing id or a view that cannot be cast to RelativeLayout throws IllegalStateException
    // while the binding is being built.
    view = Utils.findRequiredView(source, R.id.rl_startRecord, "field 'rlStartRecord' and method 'onViewClicked'");
    target.rlStartRecord = Utils.castView(view, R.id.rl_startRecord, "field 'rlStartRecord'", RelativeLayout.class);
    viewRlStartRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The start row, stop row and delete button share this handler, so the fragment
        // distinguishes them by the clicked view's id.
        target.onViewClicked(v);
      }
    });
    target.tvStopRecord = Utils.findRequiredViewAsType(source, R.id.tv_stopRecord, "field 'tvStopRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_stopRecord, "field 'rlStopRecord' and method 'onViewClicked'");
    target.rlStopRecord = Utils.castView(view, R.id.rl_stopRecord, "field 'rlStopRecord'", RelativeLayout.class);
    viewRlStopRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordPlanFragment target = this.target;
    // A second unbind throws rather than reaching the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvStartRecord = null;
    target.rlStartRecord = null;
    target.tvStopRecord = null;
    target.rlStopRecord = null;
    target.btnDelete = null;

    // The anonymous listeners capture the fragment, so clearing them drops that reference along
    // with the view fields.
    viewRlStartRecord.setOnClickListener(null);
    viewRlStartRecord = null;
    viewRlStopRecord.setOnClickListener(null);
    viewRlStopRecord = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
