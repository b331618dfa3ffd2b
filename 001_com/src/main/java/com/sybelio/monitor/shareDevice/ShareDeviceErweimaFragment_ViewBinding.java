/*
 * ButterKnife binding that fills the top bar and QR image fields of ShareDeviceErweimaFragment
 * from the inflated layout and clears them again in unbind. The two check boxes are not bound
 * here.
 */
package com.sybelio.monitor.shareDevice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ShareDeviceErweimaFragment_ViewBinding implements Unbinder {
  private ShareDeviceErweimaFragment target;

  public ShareDeviceErweimaFragment_ViewBinding(ShareDeviceErweimaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivErweima = Utils.findRequiredViewAsType(source, R.id.iv_erweima, "field 'ivErweima'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareDeviceErweimaFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.ivErweima = null;
  }
}
