/*
 * ButterKnife binding that fills ConfigWifiVerifyFragment's topbar and progressBar from the root
 * view and throws if either id is missing or holds a view of another type. unbind clears both
 * fields, and calling it a second time throws IllegalStateException.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class ConfigWifiVerifyFragment_ViewBinding implements Unbinder {
    private ConfigWifiVerifyFragment target;

    public ConfigWifiVerifyFragment_ViewBinding(ConfigWifiVerifyFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", QMUIProgressBar.class);
    }

    @Override
    public void unbind() {
        ConfigWifiVerifyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated unbind fail.
        this.target = null;

        target.topbar = null;
        target.progressBar = null;
    }
}
