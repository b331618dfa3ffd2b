/*
 * Binds ProcedureFragment's top bar and OK button into its fields. It routes OK clicks to the
 * fragment's no-argument onViewClicked(), which takes no view because only one button is handled.
 * The OK view is kept so unbind() can detach its listener, and unbind() throws
 * IllegalStateException if it is called a second time.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ProcedureFragment_ViewBinding implements Unbinder {
  private ProcedureFragment target;

  private View okView;

  public ProcedureFragment_ViewBinding(final ProcedureFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOK' and method 'onViewClicked'");
    target.btnOK = Utils.castView(view, R.id.btn_ok, "field 'btnOK'", Button.class);
    okView = view;
    // Debouncing drops a repeated tap that arrives before the first tap has been handled, so
    // back() is not triggered twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProcedureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.btnOK = null;

    // Detaching the listener releases the anonymous listener that refers to the fragment.
    okView.setOnClickListener(null);
    okView = null;
  }
}
