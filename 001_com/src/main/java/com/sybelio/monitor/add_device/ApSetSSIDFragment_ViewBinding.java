/*
 * Binds ApSetSSIDFragment's view fields to the views with matching IDs in the inflated layout, and
 * routes taps on btn_next and rl_wifi to onViewClicked. unbind reverses all of this, and a second
 * call throws.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApSetSSIDFragment_ViewBinding implements Unbinder {

    private ApSetSSIDFragment target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View btnNextView;

    private View rlWifiView;

    public ApSetSSIDFragment_ViewBinding(final ApSetSSIDFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", BaseEditText.class);
        target.cbxPwd = Utils.findRequiredViewAsType(source, R.id.cbx_pwd, "field 'cbxPwd'", MaskCheckBox.class);
        View view;
        // One lookup serves both the btnNext field and its click handler.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // DebouncingOnClickListener keeps rapid repeat taps from reaching onViewClicked more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
        target.cbx_WifiNoPwd = Utils.findRequiredViewAsType(source, R.id.cbx_WifiNoPwd, "field 'cbx_WifiNoPwd'", MaskCheckBox.class);
        // rl_wifi has no field of its own; its view is bound only for the click handler.
        view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'onViewClicked'");
        rlWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ApSetSSIDFragment target = this.target;
        // A null target means unbind already ran, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvSsid = null;
        target.etPwd = null;
        target.cbxPwd = null;
        target.btnNext = null;
        target.llContent = null;
        target.cbx_WifiNoPwd = null;

        // Removing the listeners stops clicks from calling into the fragment after it is unbound.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        rlWifiView.setOnClickListener(null);
        rlWifiView = null;
    }
}
