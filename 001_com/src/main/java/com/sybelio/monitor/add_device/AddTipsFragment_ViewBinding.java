/*
 * Stores AddTipsFragment's top bar, tips text, next button and animation image in its fields. Taps
 * on the tips text and on the next button both go to onViewClicked, which tells them apart by view
 * id. The two clickable views are also kept here, so unbind can detach their listeners after the
 * fragment's fields are nulled.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AddTipsFragment_ViewBinding implements Unbinder {
    private AddTipsFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the fragment's own references are
     * cleared first.
     */
    private View tvTipsView;
    private View btnNextView;

    public AddTipsFragment_ViewBinding(final AddTipsFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        // The view is found once and then cast, so the listener is attached to the same instance
        // stored in tvTips. An error message names both the field and the click method.
        View view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
        target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        tvTipsView = view;
        // The debouncing listener ignores a tap that arrives before an earlier tap has been
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view2, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The animation image is a plain field with no listener.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    AddTipsFragment target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvTips = null;
    target.btnNext = null;
    target.imageView = null;

        // Listeners are removed through this binding's stored views because target.tvTips and
        // target.btnNext are already null by this point.
        tvTipsView.setOnClickListener(null);
        tvTipsView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
