/*
 * Connects WXPayEntryActivity's top bar, result image, result text and OK button fields to their
 * views. It also wires the button's clicks to onViewClicked, which closes the screen. Without an
 * explicit source view, the window's decor view is searched. unbind clears every field and the
 * click listener, and throws if called twice.
 */
package com.sybelio.monitor.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
    private WXPayEntryActivity target;

    /**
     * The button view is kept so that unbind can remove its click listener.
     */
    private View btnOkView;

    public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        // The view is looked up first and then cast separately, so the same raw view can receive
        // the click listener below.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one already
        // handled, so onViewClicked does not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WXPayEntryActivity target = this.target;
        // A second unbind finds target already null and throws, so bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.ivResult = null;
        target.tvResult = null;
        target.btnOk = null;

        // Removing the listener drops its reference to the activity held by the lambda's captured
        // target.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
