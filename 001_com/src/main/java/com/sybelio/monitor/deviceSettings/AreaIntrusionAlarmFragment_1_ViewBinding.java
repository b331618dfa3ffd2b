/*
 * Connects AreaIntrusionAlarmFragment_1 to its inflated layout. The constructor looks up three
 * views by id into the fragment's fields and sends clicks on the settings row to onViewClicked
 * through a debouncing listener. unbind reverses this by nulling the fields and detaching the
 * listener. It may run once; a second call throws.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class AreaIntrusionAlarmFragment_1_ViewBinding implements Unbinder {
    private AreaIntrusionAlarmFragment_1 target;
    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View viewRl_settingAlarmArea;

    public AreaIntrusionAlarmFragment_1_ViewBinding(AreaIntrusionAlarmFragment_1 target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.cbx_regionalInvasion = Utils.findRequiredViewAsType(source, R.id.cbx_regionalInvasion, "field 'cbx_regionalInvasion'", CheckBox.class);
        View view;
        // The description names both the field and the method, for the error raised when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.rl_settingAlarmArea, "field 'rl_settingAlarmArea' and method 'onViewClicked'");
        target.rl_settingAlarmArea = Utils.castView(view, R.id.rl_settingAlarmArea, "field 'rl_settingAlarmArea'", RelativeLayout.class);
        viewRl_settingAlarmArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    public void unbind() {
        AreaIntrusionAlarmFragment_1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbar = null;
        target.cbx_regionalInvasion = null;
        target.rl_settingAlarmArea = null;
        viewRl_settingAlarmArea.setOnClickListener(null);
        viewRl_settingAlarmArea = null;
    }

}
