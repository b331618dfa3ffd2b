/*
 * Binds ErweimaConfigFragment's title bar, SSID label, password field and two check boxes from its
 * layout. Taps on the Wi-Fi row and on the create button both go to the same onViewClicked, which
 * tells them apart by view id. unbind clears those fields and both listeners, and throws if it is
 * called a second time.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseEditText;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ErweimaConfigFragment_ViewBinding implements Unbinder {
  private ErweimaConfigFragment target;

  /**
   * rl_wifi and btn_create have no field on the fragment, so these references are the only way
   * unbind can reach those views to remove their listeners.
   */
  private View rlWifiView;

  private View btnCreateView;

  public ErweimaConfigFragment_ViewBinding(final ErweimaConfigFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", BaseEditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cbx_pwd, "field 'checkBox'", MaskCheckBox.class);
    target.cbx_WifiNoPwd = Utils.findRequiredViewAsType(source, R.id.cbx_WifiNoPwd, "field 'cbx_WifiNoPwd'", MaskCheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'onViewClicked'");
    rlWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view on because onViewClicked switches on its id to choose between
        // Wi-Fi selection and setup.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ErweimaConfigFragment target = this.target;
    // A null target means unbind already ran. The exception keeps the fields and listeners below
    // from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvSsid = null;
    target.etPwd = null;
    target.checkBox = null;
    target.cbx_WifiNoPwd = null;

    // Removing the listeners drops each anonymous listener's reference to the captured fragment.
    rlWifiView.setOnClickListener(null);
    rlWifiView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
