/*
 * Binds the top bar, animation image and Next button of ApManualFragment and routes button clicks
 * to onViewClicked. It keeps its own reference to the button view so unbind can detach the click
 * listener after clearing the fragment's fields.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApManualFragment_ViewBinding implements Unbinder {
  private ApManualFragment target;

  /**
   * Stored separately because unbind nulls target.btnNext but still has to remove the listener
   * from the view.
   */
  private View viewBtnNext;

  public ApManualFragment_ViewBinding(final ApManualFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // ButterKnife's debouncing listener ignores further clicks until the first is handled, so a
    // double tap does not open ApAddFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ApManualFragment target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.ivAnimation = null;
    target.btnNext = null;

    // Removing the listener releases the anonymous class, and through it the fragment, from the
    // button view.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
