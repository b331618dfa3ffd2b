/*
 * Links DeviceShareInfoFragment's ten view fields to the matching views in its inflated layout,
 * and clears them later. The constructor looks up each id inside source, casts it to the field's
 * type and assigns it to target. unbind nulls the same fields in the same order and can succeed
 * only once for each binding object. Any field added to the fragment must be added in both places,
 * or it either stays null or keeps a reference after unbind.
 */
package com.sybelio.monitor.shareDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class DeviceShareInfoFragment_ViewBinding implements Unbinder {
    private DeviceShareInfoFragment target;

    public DeviceShareInfoFragment_ViewBinding(DeviceShareInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or its view is of another type. The
        // quoted text names the field in that error message.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
        target.cbx_Control = Utils.findRequiredViewAsType(source, R.id.cbx_Control, "field 'cbx_Control'", MaskCheckBox.class);
        target.cbx_SwitchMessage = Utils.findRequiredViewAsType(source, R.id.cbx_SwitchMessage, "field 'cbx_SwitchMessage'", MaskCheckBox.class);
        target.tv_cancelShare = Utils.findRequiredViewAsType(source, R.id.tv_cancelShare, "field 'tv_cancelShare'", TextView.class);
        target.tv_exitShare = Utils.findRequiredViewAsType(source, R.id.tv_exitShare, "field 'tv_exitShare'", TextView.class);
        target.ll_cbxParent = Utils.findRequiredViewAsType(source, R.id.ll_cbxParent, "field 'll_cbxParent'", LinearLayout.class);
        target.rl_cancelShared = Utils.findRequiredViewAsType(source, R.id.rl_cancelShared, "field 'rl_cancelShared'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DeviceShareInfoFragment target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so nothing is cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.iv_avator = null;
        target.tv_phone = null;
        target.rl_head = null;
        target.cbx_Control = null;
        target.cbx_SwitchMessage = null;
        target.tv_cancelShare = null;
        target.tv_exitShare = null;
        target.ll_cbxParent = null;
        target.rl_cancelShared = null;
    }
}
