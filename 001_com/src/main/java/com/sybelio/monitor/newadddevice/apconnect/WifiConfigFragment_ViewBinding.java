/*
 * Wires WifiConfigFragment's views by id into its fields and sends clicks on rl_wifi and
 * btn_create to its onViewClicked. The constructor needs the inflated layout, because each
 * required lookup throws if its view is absent. unbind clears the fields and listeners, so the
 * fragment holds no views afterwards.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class WifiConfigFragment_ViewBinding implements Unbinder {
    private WifiConfigFragment target;

    /**
     * Kept so unbind can remove the click listeners set here.
     */
    private View viewRlWifi;
    private View viewBtnCreate;

    public WifiConfigFragment_ViewBinding(final WifiConfigFragment target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", BaseEditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cbx_pwd, "field 'checkBox'", MaskCheckBox.class);
        target.cbx_WifiNoPwd = Utils.findRequiredViewAsType(source,R.id.cbx_WifiNoPwd,"field 'cbx_WifiNoPwd'", MaskCheckBox.class);
        target.tv_title = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'onViewClicked'");
        viewRlWifi = view;
        // The debouncing listener ignores further clicks until the current one is handled, so a
        // quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
        viewBtnCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WifiConfigFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvSsid = null;
        target.etPwd = null;
        target.checkBox = null;
        target.cbx_WifiNoPwd = null;
        target.tv_title = null;

        // Clearing the listeners drops their references to target, so the fragment can be
        // collected after unbind.
        viewRlWifi.setOnClickListener(null);
        viewRlWifi = null;
        viewBtnCreate.setOnClickListener(null);
        viewBtnCreate = null;
    }
}
