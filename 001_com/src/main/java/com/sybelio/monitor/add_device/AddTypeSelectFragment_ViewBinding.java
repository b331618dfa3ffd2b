/*
 * Binds AddTypeSelectFragment's top bar, the four icon, tip and subtitle groups, and their
 * clickable rows. It also binds the extra rows for 4G, Bluetooth, other options, AP mode and baby
 * camera. Eight rows send taps to the single onViewClicked(View) method, passing the clicked view
 * so the fragment can tell them apart. Each clickable view is also kept here so unbind can detach
 * its listener. Construction requires every id to be present in source, and unbind may only be
 * called once.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AddTypeSelectFragment_ViewBinding implements Unbinder {
  private AddTypeSelectFragment target;

  /**
   * These eight views are held only for unbind. rlApModeView and rlBabyCameraView are the only
   * references this binding has to their rows, because the fragment gets no fields for them.
   */
  private View rlGRcodeView;
  private View rlApView;
  private View rlWlanView;
  private View rlScanQRcodeView;
  private View rl4GConnectView;
  private View rlBlDevLinkView;
  private View rlApModeView;
  private View rlBabyCameraView;

  /**
   * Any missing id or mismatched widget class throws from Utils with a message naming the field or
   * method involved. The fragment keeps whatever fields were assigned before the failure.
   */
  public AddTypeSelectFragment_ViewBinding(final AddTypeSelectFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvSubTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_subTitle1, "field 'tvSubTitle1'", TextView.class);
    // A view that is both a field and a click target is found once and then cast. That way the
    // stored field and the view holding the listener are the same instance.
    View view = Utils.findRequiredView(source, R.id.rl_GRcode, "field 'rlGRcode' and method 'onViewClicked'");
    target.rlGRcode = Utils.castView(view, R.id.rl_GRcode, "field 'rlGRcode'", RelativeLayout.class);
    rlGRcodeView = view;
    // Every row uses its own debouncing listener. All eight call the same method, so rows differ
    // only by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The second group follows the same pattern: icon, tip and subtitle as plain fields, then the
    // clickable container.
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvSubTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_subTitle2, "field 'tvSubTitle2'", TextView.class);
    View view2 = Utils.findRequiredView(source, R.id.rl_ap, "field 'rlAp' and method 'onViewClicked'");
    target.rlAp = Utils.castView(view2, R.id.rl_ap, "field 'rlAp'", RelativeLayout.class);
    rlApView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'ivIcon3'", ImageView.class);
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tvTip3'", TextView.class);
    // This subtitle field has no number in its name, unlike the other groups' subtitles.
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    View view3 = Utils.findRequiredView(source, R.id.rl_wlan, "field 'rlWlan' and method 'onViewClicked'");
    target.rlWlan = Utils.castView(view3, R.id.rl_wlan, "field 'rlWlan'", RelativeLayout.class);
    rlWlanView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'ivIcon4'", ImageView.class);
    target.tvTip4 = Utils.findRequiredViewAsType(source, R.id.tv_tip4, "field 'tvTip4'", TextView.class);
    target.tvSubTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_subTitle4, "field 'tvSubTitle4'", TextView.class);
    View view4 = Utils.findRequiredView(source, R.id.rl_scanQRcode, "field 'rlScanQRcode' and method 'onViewClicked'");
    target.rlScanQRcode = Utils.castView(view4, R.id.rl_scanQRcode, "field 'rlScanQRcode'", RelativeLayout.class);
    rlScanQRcodeView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The Bluetooth header is bound only as a field, with no click handling.
    target.ll_buleToothLinkHead = Utils.findRequiredViewAsType(source, R.id.ll_buleToothLinkHead, "field 'll_buleToothLinkHead'", LinearLayout.class);
    View view5 = Utils.findRequiredView(source, R.id.rl_4GConnect, "field 'rl_4GConnect' and method 'onViewClicked'");
    target.rl_4GConnect = Utils.castView(view5, R.id.rl_4GConnect, "field 'rl_4GConnect'", RelativeLayout.class);
    rl4GConnectView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is both a field and a click target, stored in rl_blDevLink and in rlBlDevLinkView.
    View view6 = Utils.findRequiredView(source, R.id.rl_blDevLink, "field 'rl_blDevLink' and method 'onViewClicked'");
    target.rl_blDevLink = Utils.castView(view6, R.id.rl_blDevLink, "field 'rl_blDevLink'", RelativeLayout.class);
    rlBlDevLinkView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both of these are cast to LinearLayout despite rl_other's prefix, so the layout must declare
    // rl_other as a LinearLayout or a subclass. Neither gets a listener here.
    target.ll_openOther = Utils.findRequiredViewAsType(source, R.id.ll_openOther, "field 'll_openOther'", LinearLayout.class);
    target.rl_other = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rl_other'", LinearLayout.class);
    // These two rows are click-only. The description string names just the method, and no fragment
    // field is assigned.
    View view7 = Utils.findRequiredView(source, R.id.rl_ap_mode, "method 'onViewClicked'");
    rlApModeView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view8 = Utils.findRequiredView(source, R.id.rl_BabyCamera, "method 'onViewClicked'");
    rlBabyCameraView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddTypeSelectFragment target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are nulled; the two click-only rows have no
    // fragment field to clear.
    target.topbar = null;
    target.ivIcon = null;
    target.tvTip1 = null;
    target.tvSubTitle1 = null;
    target.rlGRcode = null;
    target.ivIcon2 = null;
    target.tvTip2 = null;
    target.tvSubTitle2 = null;
    target.rlAp = null;
    target.ivIcon3 = null;
    target.tvTip3 = null;
    target.tvSubTitle = null;
    target.rlWlan = null;
    target.ivIcon4 = null;
    target.tvTip4 = null;
    target.tvSubTitle4 = null;
    target.rlScanQRcode = null;
    target.ll_buleToothLinkHead = null;
    target.rl_4GConnect = null;
    target.rl_blDevLink = null;
    target.ll_openOther = null;
    target.rl_other = null;

    // Clearing each listener removes the view's reference to the anonymous listener, which holds
    // the fragment. After this the rows no longer lead back to it.
    rlGRcodeView.setOnClickListener(null);
    rlGRcodeView = null;
    rlApView.setOnClickListener(null);
    rlApView = null;
    rlWlanView.setOnClickListener(null);
    rlWlanView = null;
    rlScanQRcodeView.setOnClickListener(null);
    rlScanQRcodeView = null;
    rl4GConnectView.setOnClickListener(null);
    rl4GConnectView = null;
    rlBlDevLinkView.setOnClickListener(null);
    rlBlDevLinkView = null;
    rlApModeView.setOnClickListener(null);
    rlApModeView = null;
    rlBabyCameraView.setOnClickListener(null);
    rlBabyCameraView = null;
  }
}
