/*
 * ButterKnife binder for ShareDialog. The constructor looks up each annotated view in the inflated
 * layout and assigns it to the dialog's fields. It also routes clicks on the four clickable views
 * to onViewClicked and keeps those views so unbind can detach their listeners. unbind nulls the
 * fields and listeners and may run only once per binder.
 */
package com.sybelio.monitor.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class ShareDialog_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can clear the click listeners after the dialog's own fields are nulled.
     */
    private View viewRlWatch;
    private View viewRlAll;
    private View viewBtnCancel;
    private View viewBtnCommit;
    private ShareDialog target;

    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and it uses the quoted text in its message. A layout change that drops a
        // view therefore fails at bind time.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.tvWatchOnly = Utils.findRequiredViewAsType(source, R.id.tv_watchOnly, "field 'tvWatchOnly'", TextView.class);
        target.ivCheckWatch = Utils.findRequiredViewAsType(source, R.id.iv_check_watch, "field 'ivCheckWatch'", ImageView.class);
        // The view is found once, then cast and stored both on the target and locally; the
        // listener forwards the clicked view so onViewClicked can switch on its id.
        View view = Utils.findRequiredView(source, R.id.rl_watch, "field 'rlWatch' and method 'onViewClicked'");
        target.rlWatch = Utils.castView(view, R.id.rl_watch, "field 'rlWatch'", RelativeLayout.class);
        viewRlWatch = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap on
        // commit does not send two share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAllKind = Utils.findRequiredViewAsType(source, R.id.tv_allKind, "field 'tvAllKind'", TextView.class);
        target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
        target.rlAll = Utils.castView(view2, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        viewRlAll = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view3, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view4, R.id.btn_commit, "field 'btnCommit'", Button.class);
        viewBtnCommit = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {

        ShareDialog target = this.target;
        // A null target means unbind already ran, so a second call throws here instead of reaching
        // the null view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that the check above catches any later call.
        this.target = null;

        target.etAccount = null;
        target.tvWatchOnly = null;
        target.ivCheckWatch = null;
        target.rlWatch = null;
        target.tvAllKind = null;
        target.ivCheckAll = null;
        target.rlAll = null;
        target.btnCancel = null;
        target.btnCommit = null;
        target.container = null;

        // Listeners are removed so the views no longer hold references back to the dialog.
        viewRlWatch.setOnClickListener(null);
        viewRlWatch = null;

        viewRlAll.setOnClickListener(null);
        viewRlAll = null;

        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;

        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;

    }

}
