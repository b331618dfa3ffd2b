/*
 * Binds the fragment's three buttons, the UID field and the top bar from the source view, and
 * routes each button click to onViewClicked. unbind clears those fields and detaches the click
 * listeners.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class FlowDeviceConnectFragment_ViewBinding implements Unbinder {
  private FlowDeviceConnectFragment target;

  /**
   * The three view fields keep the clickable buttons so unbind can remove their listeners.
   */
  private View view2131296831;

  private View view2131296853;

  private View view2131296855;

  public FlowDeviceConnectFragment_ViewBinding(final FlowDeviceConnectFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btn_scan' and method 'onViewClicked'");
    target.btn_scan = Utils.castView(view, R.id.btn_scan, "field 'btn_scan'", Button.class);
    view2131296853 = view;
    // DebouncingOnClickListener filters rapid repeat taps before onViewClicked runs, which keeps a
    // double tap from starting a second connect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addDevice, "field 'btn_addDevice' and method 'onViewClicked'");
    target.btn_addDevice = Utils.castView(view, R.id.btn_addDevice, "field 'btn_addDevice'", Button.class);
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_searchIccid, "field 'btn_searchIccid' and method 'onViewClicked'");
    target.btn_searchIccid = Utils.castView(view, R.id.btn_searchIccid, "field 'btn_searchIccid'", Button.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_uid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'et_uid'", EditText.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBar.class);
  }

  /**
   * Clears the target first, so a second call throws IllegalStateException instead of running
   * twice.
   */
  @Override
  public void unbind() {
    FlowDeviceConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_scan = null;
    target.btn_addDevice = null;
    target.btn_searchIccid = null;
    target.et_uid = null;
    target.topBar = null;

    // Detaching the listeners stops click handlers from keeping the fragment reachable after
    // unbinding.
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
  }
}
