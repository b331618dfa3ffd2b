/*
 * Connects a LoginFragment to its layout. The constructor looks up thirty-two views under a root
 * view and stores each one in a field of the fragment. It also attaches a debouncing click
 * listener to ten of them, and all ten call the fragment's single onViewClicked(View), which must
 * tell the taps apart by the view it receives. unbind() nulls every field, detaches the ten
 * listeners, and throws if the binding was already cleared. Every lookup is required, so a layout
 * missing one of these ids, or giving one a different view type, fails in the constructor.
 */
package com.sybelio.monitor.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.sybelio.monitor.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); it doubles as the already-cleared flag.
   */
  private LoginFragment target;

  /**
   * This field and the nine like it each keep one clickable view, so unbind() can remove the
   * listener it set even after the fragment's own fields are nulled.
   */
  private View tvLoginView;

  private View tvRegisterView;

  private View tvGetYanzhengmaView;

  private View btnRegisterView;

  private View tvProtocolView;

  private View ivSelectIDView;

  private View tvForgetView;

  private View btnLoginView;

  private View tvPrivacyProtocolView;

  private View imgbtnWxAuthLoginView;

  /**
   * Binds in a single pass. If a lookup fails partway through, it throws before the remaining
   * views are bound, and the fields assigned so far stay set on the fragment.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for every clickable view; it holds the untyped view between the lookup, the cast and
    // attaching the listener.
    View view;
    // If tv_login is absent, this throws an IllegalStateException whose message names "field
    // 'tvLogin' and method 'onViewClicked'", which points to the fragment member to check.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    // The cast check accepts subclasses. A Button in the layout would still pass, since Button
    // extends TextView, while an ImageView would be rejected.
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // Debounced, so a quick double tap reaches onViewClicked once. The listener captures the
    // target parameter, so it keeps a reference to the fragment until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A view without a click handler is found and cast in a single call and is not remembered by
    // the binding itself.
    target.logingLy = Utils.findRequiredViewAsType(source, R.id.loging_ly, "field 'logingLy'", RelativeLayout.class);
    target.etRegisterAccout = Utils.findRequiredViewAsType(source, R.id.et_register_accout, "field 'etRegisterAccout'", EditText.class);
    target.etYanzhenma = Utils.findRequiredViewAsType(source, R.id.et_yanzhenma, "field 'etYanzhenma'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getYanzhengma, "field 'tvGetYanzhengma' and method 'onViewClicked'");
    target.tvGetYanzhengma = Utils.castView(view, R.id.tv_getYanzhengma, "field 'tvGetYanzhengma'", TextView.class);
    tvGetYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    target.cbxPasswordRigster = Utils.findRequiredViewAsType(source, R.id.cbx_password_rigster, "field 'cbxPasswordRigster'", CheckBox.class);
    target.etRegisterPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_register_password_repeat, "field 'etRegisterPasswordRepeat'", EditText.class);
    target.cbxPasswordRegisterRepeat = Utils.findRequiredViewAsType(source, R.id.cbx_password_register_repeat, "field 'cbxPasswordRegisterRepeat'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbxProtocol = Utils.findRequiredViewAsType(source, R.id.cbx_protocol, "field 'cbxProtocol'", CheckBox.class);
    target.tvProtocolTip = Utils.findRequiredViewAsType(source, R.id.tv_protocol_tip, "field 'tvProtocolTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_selectID, "field 'ivSelectID' and method 'onViewClicked'");
    target.ivSelectID = Utils.castView(view, R.id.iv_selectID, "field 'ivSelectID'", ImageView.class);
    ivSelectIDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etLogingEmail = Utils.findRequiredViewAsType(source, R.id.et_loging_email, "field 'etLogingEmail'", EditText.class);
    target.logingEmailRl = Utils.findRequiredViewAsType(source, R.id.loging_email_rl, "field 'logingEmailRl'", RelativeLayout.class);
    target.ivUserPwd = Utils.findRequiredViewAsType(source, R.id.iv_user_pwd, "field 'ivUserPwd'", ImageView.class);
    target.etLogingPassword = Utils.findRequiredViewAsType(source, R.id.et_loging_password, "field 'etLogingPassword'", EditText.class);
    target.cbxLoginPwdFlag = Utils.findRequiredViewAsType(source, R.id.cbx_login_password_flag, "field 'cbxLoginPwdFlag'", CheckBox.class);
    target.logingPasswordRl = Utils.findRequiredViewAsType(source, R.id.loging_password_rl, "field 'logingPasswordRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbxRememberPWD = Utils.findRequiredViewAsType(source, R.id.cbx_rememberPWD, "field 'cbxRememberPWD'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    // The field is named scrollView but is looked up under R.id.scrollView_register; the id, not
    // the field name, decides which view is bound.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_register, "field 'scrollView'", ScrollView.class);
    // The same typed lookup works for a library view class such as CountryCodePicker, as long as
    // the layout declares that type or a subclass.
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    // The privacy-protocol text and the image button below are the last two of the ten clickable
    // views, and they share the same handler.
    view = Utils.findRequiredView(source, R.id.tv_privacyProtocol, "field 'tv_privacyProtocol' and method 'onViewClicked'");
    target.tv_privacyProtocol = Utils.castView(view, R.id.tv_privacyProtocol, "field 'tv_privacyProtocol'", TextView.class);
    tvPrivacyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_wxAuthLogin, "field 'imgbtn_wxAuthLogin' and method 'onViewClicked'");
    target.imgbtn_wxAuthLogin = Utils.castView(view, R.id.imgbtn_wxAuthLogin, "field 'imgbtn_wxAuthLogin'", ImageButton.class);
    imgbtnWxAuthLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind() call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure later in this method still leaves the binding marked
    // as used.
    this.target = null;

    // After these assignments the fragment no longer holds any of the bound views.
    target.tvLogin = null;
    target.tvRegister = null;
    target.logingLy = null;
    target.etRegisterAccout = null;
    target.etYanzhenma = null;
    target.tvGetYanzhengma = null;
    target.etRegisterPassword = null;
    target.cbxPasswordRigster = null;
    target.etRegisterPasswordRepeat = null;
    target.cbxPasswordRegisterRepeat = null;
    target.btnRegister = null;
    target.cbxProtocol = null;
    target.tvProtocolTip = null;
    target.tvProtocol = null;
    target.llRegister = null;
    target.ivUserIcon = null;
    target.ivSelectID = null;
    target.etLogingEmail = null;
    target.logingEmailRl = null;
    target.ivUserPwd = null;
    target.etLogingPassword = null;
    target.cbxLoginPwdFlag = null;
    target.logingPasswordRl = null;
    target.tvForget = null;
    target.cbxRememberPWD = null;
    target.btnLogin = null;
    target.llLogin = null;
    target.parent = null;
    target.scrollView = null;
    target.ccp = null;
    target.tv_privacyProtocol = null;
    target.imgbtn_wxAuthLogin = null;

    // The listeners are removed through the holder fields because the fragment's fields were
    // nulled above. Each listener captures the fragment, so leaving it set would keep the fragment
    // reachable from the view.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvGetYanzhengmaView.setOnClickListener(null);
    tvGetYanzhengmaView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    ivSelectIDView.setOnClickListener(null);
    ivSelectIDView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvPrivacyProtocolView.setOnClickListener(null);
    tvPrivacyProtocolView = null;
    // This is the last of the ten; after it the binding holds no references and cannot be used
    // again.
    imgbtnWxAuthLoginView.setOnClickListener(null);
    imgbtnWxAuthLoginView = null;
  }
}
