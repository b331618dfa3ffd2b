/*
 * Links ShareDeviceActivity's frame field to the container view and nulls it again on unbind. Each
 * binding object can be unbound only once.
 */
package com.sybelio.monitor.shareDevice;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
  private ShareDeviceActivity target;

  public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
    // With no view given, lookups are made inside the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target, View source) {
    this.target = target;

    target.frameShareDevice = Utils.findRequiredViewAsType(source, R.id.frame_share_device, "field 'frameShareDevice'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShareDeviceActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameShareDevice = null;
  }
}
