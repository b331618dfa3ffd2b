/*
 * Binds ErweimaFragment's view fields by resource id and routes clicks on tv_tip, tv_tip2 and
 * btn_next to onViewClicked. The constructor fills the fragment's fields from the source view.
 * unbind reverses this by nulling those fields and detaching the listeners, and it can succeed
 * only once.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ErweimaFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its being null is how a second unbind is
   * detected.
   */
  private ErweimaFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's own field is cleared.
   */
  private View tvTipClickView;
  private View tvTip2ClickView;
  private View btnNextClickView;

  public ErweimaFragment_ViewBinding(final ErweimaFragment target, View source) {
    this.target = target;

    // Required lookups fail when the id is absent from source or the view has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = Utils.castView(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
    tvTipClickView = view;
    // The debouncing listener filters rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivErweima = Utils.findRequiredViewAsType(source, R.id.iv_erweima, "field 'ivErweima'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_tip2, "field 'tvTip2' and method 'onViewClicked'");
    target.tvTip2 = Utils.castView(view, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    tvTip2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ErweimaFragment target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvTip = null;
    target.ivErweima = null;
    target.tvTip2 = null;
    target.btnNext = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    tvTipClickView.setOnClickListener(null);
    tvTipClickView = null;
    tvTip2ClickView.setOnClickListener(null);
    tvTip2ClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
  }
}
