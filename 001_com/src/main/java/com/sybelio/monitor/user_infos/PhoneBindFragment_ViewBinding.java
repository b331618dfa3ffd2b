/*
 * Connects PhoneBindFragment's top bar, phone input and next button to views found by id in the
 * source root. Only the next button gets a debouncing click listener, and it calls the no-argument
 * onViewClicked(). unbind nulls those three fields and removes the listener, throwing if it is
 * called a second time.
 */
package com.sybelio.monitor.user_infos;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class PhoneBindFragment_ViewBinding implements Unbinder {
  private PhoneBindFragment target;

  /**
   * Saved so unbind can detach the listener once the fragment's btnNext field is cleared.
   */
  private View viewBtnNext;

  public PhoneBindFragment_ViewBinding(final PhoneBindFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNumber'", EditText.class);
    // A single lookup feeds both the btnNext field and the listener; an id missing from the layout
    // raises an exception naming btnNext.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etPhoneNumber = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
