/*
 * Connects UnbindPhoneFragment's top bar, phone label, password field and next button to views
 * found by id in the source root. A debouncing listener on the next button calls the no-argument
 * onViewClicked(). unbind nulls the four fields and detaches the listener, and it throws if the
 * bindings were already cleared.
 */
package com.sybelio.monitor.user_infos;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class UnbindPhoneFragment_ViewBinding implements Unbinder {
  private UnbindPhoneFragment target;

  /**
   * Kept so the listener can still be removed after unbind has nulled btnNext on the fragment.
   */
  private View viewBtnNext;

  public UnbindPhoneFragment_ViewBinding(final UnbindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // Debouncing drops rapid repeat taps, so a double tap starts one verifyPhone request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UnbindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvPhoneNum = null;
    target.etPwd = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
