/*
 * Binds AreaIntrusionAlarmFragment's five views from its layout by id into the fragment's fields,
 * with no click wiring, since the fragment sets its own listeners. unbind nulls the fields once,
 * and a second call throws. Clearing rl_video here is the null state the fragment's response
 * handler checks before rebuilding zones.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class AreaIntrusionAlarmFragment_ViewBinding implements Unbinder {
    private AreaIntrusionAlarmFragment target;

    public AreaIntrusionAlarmFragment_ViewBinding(AreaIntrusionAlarmFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time if an id is missing or refers to a view of
        // another type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.ll_deleteAlarmArea = Utils.findRequiredViewAsType(source, R.id.ll_deleteAlarmArea, "field 'll_deleteAlarmArea'", LinearLayout.class);
        target.ll_AddAlarmArea = Utils.findRequiredViewAsType(source, R.id.ll_AddAlarmArea, "field 'll_AddAlarmArea'", LinearLayout.class);
        target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
        target.img_videoBitmap = Utils.findRequiredViewAsType(source, R.id.img_videoBitmap, "field 'img_videoBitmap'", ImageView.class);
    }

    @Override
    public void unbind() {
        AreaIntrusionAlarmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbar = null;
        target.ll_deleteAlarmArea = null;
        target.ll_AddAlarmArea = null;
        target.rl_video = null;
        target.img_videoBitmap = null;
    }

}
