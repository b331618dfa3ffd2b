/*
 * ButterKnife binding for WxBindKhjUserDialog. The constructor fills the dialog's view fields from
 * required lookups. It sends clicks on cancel, commit and the forget link to onViewClicked through
 * debouncing listeners. unbind may run once; it nulls those fields and detaches all three
 * listeners.
 */
package com.sybelio.monitor.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class WxBindKhjUserDialog_ViewBinding implements Unbinder {
    private WxBindKhjUserDialog target;

    private View tvCancelView;
    private View tvCommitView;
    /**
     * The forget link has no field on the dialog, so this reference exists only so unbind can
     * detach its listener.
     */
    private View tvForgetView;

    public WxBindKhjUserDialog_ViewBinding(final WxBindKhjUserDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view to exist with the expected type; if the layout lacks it,
        // binding fails here with the field name in the message.
        target.et_inputAccount = Utils.findRequiredViewAsType(source, R.id.et_inputAccount, "field 'et_inputAccount'", EditText.class);
        target.et_userPwd = Utils.findRequiredViewAsType(source, R.id.et_userPwd, "field 'et_userPwd'", EditText.class);
        target.cbxUserPwd = Utils.findRequiredViewAsType(source, R.id.cbx_userPwd, "field 'cbxUserPwd'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        tvCommitView = view;
        // Debouncing drops rapid repeat taps, so a double tap on commit does not normally start
        // two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
        tvForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WxBindKhjUserDialog target = this.target;
        // Clearing target first makes a second unbind throw rather than act on released state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_inputAccount = null;
        target.et_userPwd = null;
        target.cbxUserPwd = null;
        target.tvCancel = null;
        target.tvCommit = null;

        // After this the views no longer call back into the dialog.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
        tvForgetView.setOnClickListener(null);
        tvForgetView = null;
    }
}
