/*
 * ButterKnife binding for ShareManagerFragment that fills its seven view fields. For the two share
 * entries, it also keeps the raw View and attaches a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind nulls the fields, removes those two listeners and throws on a second call.
 */
package com.sybelio.monitor.shareDevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class ShareManagerFragment_ViewBinding implements Unbinder {
  private ShareManagerFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewLlScanQrCodeShare;

  private View viewLlAccountShare;

  public ShareManagerFragment_ViewBinding(final ShareManagerFragment target, View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    // The message names both the field and the method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.ll_scanQrCodeShare, "field 'll_scanQrCodeShare' and method 'onViewClicked'");
    target.ll_scanQrCodeShare = Utils.castView(view, R.id.ll_scanQrCodeShare, "field 'll_scanQrCodeShare'", LinearLayout.class);
    viewLlScanQrCodeShare = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_accountShare, "field 'll_accountShare' and method 'onViewClicked'");
    target.ll_accountShare = Utils.castView(view, R.id.ll_accountShare, "field 'll_accountShare'", LinearLayout.class);
    viewLlAccountShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_canShare = Utils.findRequiredViewAsType(source, R.id.tv_canShare, "field 'tv_canShare'", TextView.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareManagerFragment target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.topbar = null;
    target.ll_scanQrCodeShare = null;
    target.ll_accountShare = null;
    target.recyclerView = null;
    target.tv_canShare = null;
    target.ll_emptyView = null;

    // The listeners are removed through the kept View references, because the target's fields are
    // already null at this point.
    viewLlScanQrCodeShare.setOnClickListener(null);
    viewLlScanQrCodeShare = null;
    viewLlAccountShare.setOnClickListener(null);
    viewLlAccountShare = null;
  }
}
