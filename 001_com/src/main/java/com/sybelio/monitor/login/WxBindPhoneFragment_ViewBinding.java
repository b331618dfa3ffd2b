/*
 * Connects the views of the phone-binding layout to the fields of a WxBindPhoneFragment, and sends
 * clicks on four views to its onViewClicked: the SMS text, the commit button and the two agreement
 * texts. The constructor finds every view in the given source view and keeps the clickable ones,
 * so that unbind can later detach their listeners and null the fragment's fields. unbind may run
 * only once per instance; a second call throws.
 */
package com.sybelio.monitor.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class WxBindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WxBindPhoneFragment target;

  /**
   * Each clickable view is kept here only so that unbind can remove the listener set on it.
   */
  private View viewSendSms;

  private View viewCommit;

  private View viewAgreeProtocolService;

  private View viewAgreeProtocolPrivacy;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes the constructor
   * throw, and the quoted description names the field or method in the message.
   */
  public WxBindPhoneFragment_ViewBinding(final WxBindPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.etLogingEmail = Utils.findRequiredViewAsType(source, R.id.et_loging_email, "field 'etLogingEmail'", EditText.class);
    target.etSecureCode = Utils.findRequiredViewAsType(source, R.id.et_secureCode, "field 'etSecureCode'", EditText.class);
    // The SMS text is both a field and a click source, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_sendSms, "field 'tvSendSms' and method 'onViewClicked'");
    target.tvSendSms = Utils.castView(view, R.id.tv_sendSms, "field 'tvSendSms'", TextView.class);
    viewSendSms = view;
    // The debouncing listener lets one click through and drops clicks that arrive before it
    // re-enables itself, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", BaseEditText.class);
    target.etConfirPwd = Utils.findRequiredViewAsType(source, R.id.et_confirmPwd, "field 'etConfirPwd'", BaseEditText.class);
    target.cbx_loginPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_loginPwdFlag, "field 'cbx_loginPwdFlag'", MaskCheckBox.class);
    target.cbx_loginAgainPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_loginAgainPwdFlag, "field 'cbx_loginAgainPwdFlag'", MaskCheckBox.class);
    target.cbx_agree_protocol = Utils.findRequiredViewAsType(source, R.id.cbx_agree_protocol, "field 'cbx_agree_protocol'", MaskCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement texts only take clicks; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.tv_agree_protocol_service, "method 'onViewClicked'");
    viewAgreeProtocolService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_protocol_privacy, "method 'onViewClicked'");
    viewAgreeProtocolPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxBindPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etLogingEmail = null;
    target.etSecureCode = null;
    target.tvSendSms = null;
    target.etPwd = null;
    target.etConfirPwd = null;
    target.cbx_loginPwdFlag = null;
    target.cbx_loginAgainPwdFlag = null;
    target.cbx_agree_protocol = null;
    target.btnCommit = null;

    // Listeners are cleared so the views no longer reach the fragment through the click handlers
    // after unbinding.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewAgreeProtocolService.setOnClickListener(null);
    viewAgreeProtocolService = null;
    viewAgreeProtocolPrivacy.setOnClickListener(null);
    viewAgreeProtocolPrivacy = null;
  }
}
