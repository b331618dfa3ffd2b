/*
 * Binds AlarmPictureActivity's top bar, photo view and cloud-record link by id from a root view,
 * defaulting to the decor view. It has no loading-view field, unlike the AlarmPictureActivity2
 * binding. unbind nulls the three fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AlarmPictureActivity_ViewBinding implements Unbinder {
    private AlarmPictureActivity target;

    public AlarmPictureActivity_ViewBinding(AlarmPictureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlarmPictureActivity_ViewBinding(AlarmPictureActivity target, View source) {
        this.target = target;


        // Each lookup fails fast when the layout lacks the id or the view has the wrong type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                QMUITopBar.class);
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'",
                PhotoView.class);

        target.ll_gotoCloudRecord = Utils.findRequiredViewAsType(source, R.id.ll_gotoCloudRecord,
                "field 'll_gotoCloudRecord'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AlarmPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.ivPicture = null;
        target.ll_gotoCloudRecord = null;
    }
}
