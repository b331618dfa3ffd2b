/*
 * Looks up fourteen views of an Alarm2Fragment by resource id when it is constructed, and stores
 * each one, cast to its expected type, in the fragment's field of the same name. unbind sets all
 * of those fields back to null and ends the binding.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class Alarm2Fragment_ViewBinding implements Unbinder {
    private Alarm2Fragment target;

    public Alarm2Fragment_ViewBinding(Alarm2Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception carrying the quoted field description if the
        // id is missing from source or the view has another type. The layout must therefore
        // contain all fourteen ids, or construction fails at the first missing one.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_alarm, "field 'recyclerView'", RecyclerView.class);
        // This view is cast to the RefreshLayout interface rather than a concrete class, so any
        // view that implements it passes the type check.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.rl_returnTop = Utils.findRequiredViewAsType(source, R.id.rl_returnTop, "field 'rl_returnTop'", RelativeLayout.class);
        target.iv_returnTop = Utils.findRequiredViewAsType(source, R.id.iv_returnTop, "field 'iv_returnTop'", ImageView.class);
        target.ll_controller = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'll_controller'", LinearLayout.class);
        target.rl_deviceSelect = Utils.findRequiredViewAsType(source, R.id.rl_deviceSelect, "field 'rl_deviceSelect'", RelativeLayout.class);
        target.rl_typeSelect = Utils.findRequiredViewAsType(source, R.id.rl_typeSelect, "field 'rl_typeSelect'", RelativeLayout.class);
        target.tv_deviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tv_deviceName'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
        target.rl_startTimeSelect = Utils.findRequiredViewAsType(source, R.id.rl_startTimeSelect, "field 'rl_startTimeSelect'", RelativeLayout.class);
        target.tv_startDate = Utils.findRequiredViewAsType(source, R.id.tv_startDate, "field 'tv_startDate'", TextView.class);
        target.rl_emptyStatus = Utils.findRequiredViewAsType(source, R.id.rl_emptyStatus, "field 'rl_emptyStatus'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Alarm2Fragment target = this.target;
        // The stored target marks a live binding. Once cleared, a second unbind finds null and
        // throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.rl_returnTop = null;
        target.iv_returnTop = null;
        target.ll_controller = null;
        target.rl_deviceSelect = null;
        target.rl_typeSelect = null;
        target.tv_deviceName = null;
        target.tv_type = null;
        target.ll_parent = null;
        target.rl_startTimeSelect = null;
        target.tv_startDate = null;
        target.rl_emptyStatus = null;
    }
}
