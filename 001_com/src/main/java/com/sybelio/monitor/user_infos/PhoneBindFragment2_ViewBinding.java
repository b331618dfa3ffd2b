/*
 * Connects PhoneBindFragment2 to its layout. The constructor looks up each view by id in the
 * source root, assigns it to the fragment's field, and attaches debouncing click listeners to the
 * resend label and next button. Both listeners pass the clicked view to onViewClicked(View), which
 * switches on its id. unbind clears the fragment fields and detaches those two listeners, and may
 * run only once.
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

public class PhoneBindFragment2_ViewBinding implements Unbinder {
  private PhoneBindFragment2 target;

  /**
   * Kept so unbind can remove the listener from the label after the fragment's field is nulled.
   */
  private View viewTvResend;

  private View viewBtnNext;

  /**
   * The required lookups fail with an exception naming the field in the description string if an
   * id is missing from the layout or has the wrong view type.
   */
  public PhoneBindFragment2_ViewBinding(final PhoneBindFragment2 target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    target.etSecureCode = Utils.findRequiredViewAsType(source, R.id.et_secureCode, "field 'etSecureCode'", EditText.class);
    // Looked up as a plain view first so the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    viewTvResend = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick. The clicked view
    // is forwarded so the fragment can tell the two sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWxSettingPwdFormat = Utils.findRequiredViewAsType(source, R.id.tv_wxSettingPwdFormat, "field 'tvWxSettingPwdFormat'", TextView.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirmPwd, "field 'etConfirmPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    PhoneBindFragment2 target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvPhoneNum = null;
    target.etSecureCode = null;
    target.tvResend = null;
    target.etPwd = null;
    target.btnNext = null;
    target.tvWxSettingPwdFormat = null;
    target.etConfirmPwd = null;

    // Listeners are detached through the saved views, because the fragment fields pointing at them
    // are already null.
    viewTvResend.setOnClickListener(null);
    viewTvResend = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
