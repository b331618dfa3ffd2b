/*
 * Binds PaymentResultActivity's view fields and OK-button handler to the views in a layout, and
 * releases them in unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up each id and fails if a view is missing or of the wrong type.
 * unbind clears every binding and may run only once.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class PaymentResultActivity_ViewBinding implements Unbinder {
    private PaymentResultActivity target;

    /**
     * The button view is kept so that unbind can detach its listener.
     */
    private View btnOkView;

    public PaymentResultActivity_ViewBinding(PaymentResultActivity target) {
        // The content view must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentResultActivity_ViewBinding(final PaymentResultActivity target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        View view;
        // The description names both the field and the method, so an error for a missing button
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentResultActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.ivResult = null;
        target.tvResult = null;
        target.btnOk = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
