/*
 * Binds an AutoApConnectDevFragment's views with ButterKnife. The constructor fills the fragment's
 * four view fields from the given root, and it sends clicks on the retry text and the not-found
 * row to the fragment's onViewClicked. unbind reverses all of this and must be called only once; a
 * second call throws IllegalStateException.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class AutoApConnectDevFragment_ViewBinding implements Unbinder {
    private AutoApConnectDevFragment target;

    /**
     * Kept only so that unbind can detach the click listeners from these two views.
     */
    private View tvRetryView;
    private View llNotFoundDevApView;

    public AutoApConnectDevFragment_ViewBinding(final AutoApConnectDevFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view is of another
        // type, so the layout and the field types must agree.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.tv_devApName = Utils.findRequiredViewAsType(source, R.id.tv_devApName, "field 'tv_devApName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tv_retry' and method 'onViewClicked'");
        target.tv_retry = Utils.castView(view, R.id.tv_retry, "field 'tv_retry'", TextView.class);
        tvRetryView = view;
        // Debouncing ignores a click that arrives right after the first one, so a single tap does
        // not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_notFoundDevAp, "field 'll_notFoundDevAp' and method 'onViewClicked'");
        target.ll_notFoundDevAp = Utils.castView(view, R.id.ll_notFoundDevAp, "field 'll_notFoundDevAp'", LinearLayout.class);
        llNotFoundDevApView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AutoApConnectDevFragment target = this.target;
        // Clearing target first marks the binding as released, which is why a repeat call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tv_devApName = null;
        target.tv_retry = null;
        target.ll_notFoundDevAp = null;

        // The anonymous listeners capture target, so removing them keeps these views from holding
        // the fragment reachable.
        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
        llNotFoundDevApView.setOnClickListener(null);
        llNotFoundDevApView = null;
    }
}
