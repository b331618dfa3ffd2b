/*
 * Looks up the top bar, the UID edit text and the next text view in the source view and stores
 * them in ManualEditUidFragment's fields. No click listeners are attached here, because the
 * fragment sets its own in initTitle. unbind() nulls the three fields. It may be called only once,
 * since the target reference is cleared first and a second call throws IllegalStateException.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class ManualEditUidFragment_ViewBinding implements Unbinder {
  private ManualEditUidFragment target;

  public ManualEditUidFragment_ViewBinding(ManualEditUidFragment target, View source) {
    this.target = target;

    target.myTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'myTopBar'", MyTopBar.class);
    target.et_uid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'et_uid'", BaseEditText.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualEditUidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTopBar = null;
    target.et_uid = null;
    target.tv_next = null;
  }
}
