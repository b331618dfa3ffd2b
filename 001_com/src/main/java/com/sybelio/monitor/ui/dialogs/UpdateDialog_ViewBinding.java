/*
 * ButterKnife binding for UpdateDialog. The constructor looks up each required view by id, casts
 * it and writes it into the dialog's fields. It also routes clicks on cancel and commit to
 * onViewClicked. unbind may be called once; after it the fields are null and the click listeners
 * are detached.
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

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    /**
     * Kept only so unbind can remove the click listeners installed here.
     */
    private View tvCancelView;
    private View tvCommitView;

    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        View view;
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etRepeat = Utils.findRequiredViewAsType(source, R.id.et_repeat, "field 'etRepeat'", EditText.class);
        // The description string names the field and method, so a view missing from the layout
        // produces a readable error.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap on commit does not
        // normally send the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        tvCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etOriginPwd = Utils.findRequiredViewAsType(source, R.id.et_originPwd, "field 'etOriginPwd'", EditText.class);
        target.cbxOriginPwd = Utils.findRequiredViewAsType(source, R.id.cbx_originPwd, "field 'cbxOriginPwd'", CheckBox.class);
        target.cbxPassword = Utils.findRequiredViewAsType(source, R.id.cbx_password, "field 'cbxPassword'", CheckBox.class);
        target.cbxRepeat = Utils.findRequiredViewAsType(source, R.id.cbx_repeat, "field 'cbxRepeat'", CheckBox.class);
    }

    @Override
    public void unbind() {
        UpdateDialog target = this.target;
        // A second call throws instead of running again, because the target reference is cleared
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.etRepeat = null;
        target.tvCancel = null;
        target.tvCommit = null;
        target.etOriginPwd = null;
        target.cbxOriginPwd = null;
        target.cbxPassword = null;
        target.cbxRepeat = null;

        // Listeners are detached so the views stop calling into the dialog after unbinding.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
    }
}
