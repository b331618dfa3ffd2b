/*
 * Connects ApSetWifiFragment's annotated fields to the views of its inflated layout and routes
 * clicks on rl_wifi, tv_info and btn_next to onViewClicked, which tells them apart by view id. The
 * constructor needs a view tree containing every bound id, and unbind then releases the fields and
 * listeners, once only.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApSetWifiFragment_ViewBinding implements Unbinder {
  private ApSetWifiFragment target;

  /**
   * view7f090cba, view7f090f94 and view7f09024c keep the clickable views only so that unbind can
   * remove their listeners.
   */
  private View view7f090cba;

  private View view7f090f94;

  private View view7f09024c;

  public ApSetWifiFragment_ViewBinding(final ApSetWifiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, naming the field in the message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivWifiIcon = Utils.findRequiredViewAsType(source, R.id.iv_wifiIcon, "field 'ivWifiIcon'", ImageView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrowDown, "field 'ivArrowDown'", ImageView.class);
    // Views that are both fields and click targets are looked up once and then cast, so the field
    // and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onViewClicked'");
    target.rlWifi = Utils.castView(view, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    view7f090cba = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.cbxPwd = Utils.findRequiredViewAsType(source, R.id.cbx_pwd, "field 'cbxPwd'", CheckBox.class);
    target.rlPwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rlPwd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onViewClicked'");
    target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view7f090f94 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f09024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ApSetWifiFragment target = this.target;
    // target is cleared before the fields, so a second call throws instead of writing to an
    // already unbound fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.ivWifiIcon = null;
    target.tvSsid = null;
    target.ivArrowDown = null;
    target.rlWifi = null;
    target.ivLock = null;
    target.etPwd = null;
    target.cbxPwd = null;
    target.rlPwd = null;
    target.tvInfo = null;
    target.btnNext = null;
    target.llContent = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    view7f090cba.setOnClickListener(null);
    view7f090cba = null;
    view7f090f94.setOnClickListener(null);
    view7f090f94 = null;
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
  }
}
