/*
 * Assigns EmailBindFragment's six annotated view fields from the inflated layout and sends clicks
 * on the save button to the no-argument onViewClicked. Lookups happen in the constructor and fail
 * there if a required view is missing or has the wrong type, so the layout must contain all six
 * ids. unbind nulls every field and detaches the single listener.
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

public class EmailBindFragment_ViewBinding implements Unbinder {
  private EmailBindFragment target;

  /**
   * Only the save button gets a listener, so it is the only view kept for unbind.
   */
  private View btnSaveView;

  public EmailBindFragment_ViewBinding(final EmailBindFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvWxSettingPwdTips = Utils.findRequiredViewAsType(source, R.id.tv_wxSettingPwdTips, "field 'tvWxSettingPwdTips'", TextView.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirmPwd, "field 'etConfirmPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    EmailBindFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etEmail = null;
    target.etPwd = null;
    target.btnSave = null;
    target.tvWxSettingPwdTips = null;
    target.etConfirmPwd = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
