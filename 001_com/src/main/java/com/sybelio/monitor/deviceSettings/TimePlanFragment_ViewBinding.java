/*
 * Binds TimePlanFragment's layout views into its fields and sends clicks on the two time rows and
 * the bottom button to its onViewClicked, which switches on the view id. The constructor throws if
 * a required id is missing or has the wrong type. unbind clears the fields, detaches the three
 * listeners through the views stored here, and throws if it is called a second time.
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

public class TimePlanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private TimePlanFragment target;

  private View rlCloseTimeView;

  private View btnDeleteView;

  private View rlOpenTimeView;

  public TimePlanFragment_ViewBinding(final TimePlanFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_closeTime, "field 'tvCloseTime'", TextView.class);
    // Reused for each clickable view: it is cast into the fragment field, kept for unbind and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.rl_closeTime, "field 'rlCloseTime' and method 'onViewClicked'");
    target.rlCloseTime = Utils.castView(view, R.id.rl_closeTime, "field 'rlCloseTime'", RelativeLayout.class);
    rlCloseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_openTime, "field 'tvOpenTime'", TextView.class);
    // btn_delete is wired like the rows; whether it saves or deletes is decided in onViewClicked
    // from the fragment's mode.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_openTime, "field 'rlOpenTime' and method 'onViewClicked'");
    target.rlOpenTime = Utils.castView(view, R.id.rl_openTime, "field 'rlOpenTime'", RelativeLayout.class);
    rlOpenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimePlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvCloseTime = null;
    target.rlCloseTime = null;
    target.tvOpenTime = null;
    target.btnDelete = null;
    target.rlOpenTime = null;

    // The stored views are used because the fragment's own fields were just set to null.
    rlCloseTimeView.setOnClickListener(null);
    rlCloseTimeView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    rlOpenTimeView.setOnClickListener(null);
    rlOpenTimeView = null;
  }
}
