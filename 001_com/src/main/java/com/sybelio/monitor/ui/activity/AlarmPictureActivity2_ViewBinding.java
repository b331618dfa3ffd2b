/*
 * Wires AlarmPictureActivity2's four view fields by id from a root view, checking each view's
 * type, and clears them again. The one-argument constructor uses the window's decor view as that
 * root. unbind nulls the fields and the target, so a second call throws.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AlarmPictureActivity2_ViewBinding implements Unbinder {
    private AlarmPictureActivity2 target;

    public AlarmPictureActivity2_ViewBinding(AlarmPictureActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlarmPictureActivity2_ViewBinding(AlarmPictureActivity2 target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                QMUITopBar.class);
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'",
                PhotoView.class);
        target.qmloading = Utils.findRequiredViewAsType(source, R.id.qmloading, "field 'qmloading'",
                QMUILoadingView.class);

        target.ll_gotoCloudRecord = Utils.findRequiredViewAsType(source, R.id.ll_gotoCloudRecord,
                "field 'll_gotoCloudRecord'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AlarmPictureActivity2 target = this.target;
        // This guard makes unbind usable only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.ivPicture = null;
        target.qmloading = null;
        target.ll_gotoCloudRecord = null;
    }
}
