/*
 * Links AccountShareDeviceFragment's view fields to the views of its inflated layout and clears
 * them again later. The constructor looks up each id inside source and casts it to the field's
 * type. unbind nulls the same six fields and can succeed only once for each binding object.
 */
package com.sybelio.monitor.shareDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class AccountShareDeviceFragment_ViewBinding implements Unbinder {
  private AccountShareDeviceFragment target;

  public AccountShareDeviceFragment_ViewBinding(AccountShareDeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", MyTopBar.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", BaseEditText.class);
    target.cbx_ViewScreen = Utils.findRequiredViewAsType(source, R.id.cbx_ViewScreen, "field 'cbx_ViewScreen'", MaskCheckBox.class);
    target.cbx_Control = Utils.findRequiredViewAsType(source, R.id.cbx_Control, "field 'cbx_Control'", MaskCheckBox.class);
    target.cbx_SwitchMessage = Utils.findRequiredViewAsType(source, R.id.cbx_SwitchMessage, "field 'cbx_SwitchMessage'", MaskCheckBox.class);
    target.tv_SendInvitation = Utils.findRequiredViewAsType(source, R.id.tv_SendInvitation, "field 'tv_SendInvitation'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountShareDeviceFragment target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.et_account = null;
    target.cbx_ViewScreen = null;
    target.cbx_Control = null;
    target.cbx_SwitchMessage = null;
    target.tv_SendInvitation = null;
  }
}
