/*
 * Binds ChangePhoneFragment's annotated fields to views from the inflated layout. It also routes
 * clicks on the code label and the next button to onViewClicked, passing the clicked view so the
 * fragment can switch on its id. All lookups happen in the constructor and fail there if a
 * required view is missing or has the wrong type; unbind undoes every assignment.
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

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  private ChangePhoneFragment target;

  /**
   * Kept so unbind can remove the listeners after the target's fields have been nulled.
   */
  private View tvYanzhengmaView;
  private View btnNextView;

  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_newPhone, "field 'etNewPhone'", EditText.class);
    target.etSecureCode = Utils.findRequiredViewAsType(source, R.id.et_secureCode, "field 'etSecureCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_yanzhengma, "field 'tvYanzhengma' and method 'onViewClicked'");
    target.tvYanzhengma = Utils.castView(view, R.id.tv_yanzhengma, "field 'tvYanzhengma'", TextView.class);
    tvYanzhengmaView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etNewPhone = null;
    target.etSecureCode = null;
    target.tvYanzhengma = null;
    target.btnNext = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    tvYanzhengmaView.setOnClickListener(null);
    tvYanzhengmaView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
