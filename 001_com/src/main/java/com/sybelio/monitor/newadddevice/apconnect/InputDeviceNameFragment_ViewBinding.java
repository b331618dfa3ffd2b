/*
 * Binds InputDeviceNameFragment's view fields to views in the given layout root and routes the
 * finish button's clicks to onViewClicked. unbind reverses this by nulling every bound field and
 * removing the click listener; after that the binding can't be reused.
 */
package com.sybelio.monitor.newadddevice.apconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class InputDeviceNameFragment_ViewBinding implements Unbinder {
  private InputDeviceNameFragment target;

  /**
   * Kept so unbind can take the click listener off the same view.
   */
  private View tvFinishView;

  public InputDeviceNameFragment_ViewBinding(final InputDeviceNameFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails here with an exception naming the field, not
    // later with a null field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.et_deviceName = Utils.findRequiredViewAsType(source, R.id.et_deviceName, "field 'et_deviceName'", BaseEditText.class);
    target.cbx_saveDevQrCode = Utils.findRequiredViewAsType(source, R.id.cbx_saveDevQrCode, "field 'cbx_saveDevQrCode'", MaskCheckBox.class);
    target.rl_screenshot = Utils.findRequiredViewAsType(source, R.id.rl_screenshot, "field 'rl_screenshot'", RelativeLayout.class);
    target.img_qrCode = Utils.findRequiredViewAsType(source, R.id.img_qrCode, "field 'img_qrCode'", ImageView.class);
    target.tv_devUID = Utils.findRequiredViewAsType(source, R.id.tv_devUID, "field 'tv_devUID'", TextView.class);
    target.tv_devName = Utils.findRequiredViewAsType(source, R.id.tv_devName, "field 'tv_devName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onViewClicked'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    tvFinishView = view;
    // The debouncing listener suppresses rapid repeat clicks, so nextFinish isn't started twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_saveQrCode = Utils.findRequiredViewAsType(source, R.id.ll_saveQrCode, "field 'll_saveQrCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InputDeviceNameFragment target = this.target;
    // A second unbind call fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.et_deviceName = null;
    target.cbx_saveDevQrCode = null;
    target.rl_screenshot = null;
    target.img_qrCode = null;
    target.tv_devUID = null;
    target.tv_devName = null;
    target.tv_finish = null;
    target.ll_saveQrCode = null;

    // Removing the listener stops the detached view from calling back into the fragment.
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
