/*
 * Connects ForgetPwdFragment to its layout. The constructor looks up the top bar, account field
 * and commit button by ID, and routes commit clicks through a debouncing listener to
 * onViewClicked. unbind undoes each of these.
 */
package com.sybelio.monitor.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
    private ForgetPwdFragment target;

    /**
     * Kept so unbind can remove the click listener from the same button it was set on.
     */
    private View btnCommitView;

    public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.etAccout = Utils.findRequiredViewAsType(source, R.id.et_accout, "field 'etAccout'", BaseEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        btnCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdFragment target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.etAccout = null;
        target.btnCommit = null;

        // Removing the listener stops clicks from reaching a fragment whose view fields are now
        // null.
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;

    }
}
