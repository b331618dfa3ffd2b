/*
 * Connects EmailSettingFragment's @BindView fields to the views of an inflated layout and clears
 * them again. The constructor looks up each view by id in the source view and casts it to the
 * field's type. unbind sets every one of those fields back to null, so a fragment callback that
 * arrives later finds null fields, as the null checks in refreshInfos and in the alarm reply
 * expect.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class EmailSettingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; while it is null the binding counts as spent.
     */
    private EmailSettingFragment target;

    public EmailSettingFragment_ViewBinding(EmailSettingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.etReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'etReceiver'", EditText.class);
        target.etSmtpCode = Utils.findRequiredViewAsType(source, R.id.et_smtpCode, "field 'etSmtpCode'", EditText.class);
        target.cbxEmailAlarm = Utils.findRequiredViewAsType(source, R.id.cbx_emailAlarm, "field 'cbxEmailAlarm'", CheckBox.class);
        target.rlDeviceSound = Utils.findRequiredViewAsType(source, R.id.rl_deviceSound, "field 'rlDeviceSound'", RelativeLayout.class);
        target.cbx_noWith = Utils.findRequiredViewAsType(source, R.id.cbx_noWith, "field 'cbx_noWith'", CheckBox.class);
        target.ll_sendEmal = Utils.findRequiredViewAsType(source, R.id.ll_sendEmal, "field 'll_sendEmal'", LinearLayout.class);
        target.et_sendEamil = Utils.findRequiredViewAsType(source, R.id.et_sendEamil, "field 'et_sendEamil'", EditText.class);
        target.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
        target.et_smtpAddress = Utils.findRequiredViewAsType(source, R.id.et_smtpAddress, "field 'et_smtpAddress'", EditText.class);
        target.tv_port = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'tv_port'", TextView.class);
        target.rl_noWith = Utils.findRequiredViewAsType(source, R.id.rl_noWith, "field 'rl_noWith'", RelativeLayout.class);
        target.cbx_password = Utils.findRequiredViewAsType(source, R.id.cbx_password, "field 'cbx_password'", CheckBox.class);
        target.tv_SmtpHelp = Utils.findRequiredViewAsType(source, R.id.tv_SmtpHelp, "field 'tv_SmtpHelp'", TextView.class);
    }

    @Override
    public void unbind() {
        EmailSettingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first one set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.etReceiver = null;
        target.etSmtpCode = null;
        target.cbxEmailAlarm = null;
        target.rlDeviceSound = null;
        target.cbx_noWith = null;
        target.ll_sendEmal = null;
        target.et_sendEamil = null;
        target.ll_other = null;
        target.et_smtpAddress = null;
        target.tv_port = null;
        target.rl_noWith = null;
        target.cbx_password = null;
        target.tv_SmtpHelp = null;
    }
}
