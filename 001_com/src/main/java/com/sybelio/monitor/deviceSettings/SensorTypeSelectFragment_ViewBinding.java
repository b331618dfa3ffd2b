/*
 * Binds the views of SensorTypeSelectFragment's layout into its fields and sends clicks on the
 * three category rows to the fragment's onViewClicked; unbind undoes all of it. The constructor
 * looks up each view in source and throws if a required id is missing or has the wrong type. It
 * keeps its own reference to each clickable row, so unbind can detach the listeners after the
 * fragment's fields are cleared. unbind may be called only once per binding.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class SensorTypeSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private SensorTypeSelectFragment target;

  private View rlCommonView;

  private View rlControllerView;

  private View rlSpecialView;

  public SensorTypeSelectFragment_ViewBinding(final SensorTypeSelectFragment target, View source) {
    this.target = target;

    // Reused for each clickable row: it holds the looked-up view long enough to cast it into the
    // fragment field, store it for unbind and attach the listener.
    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tvCategory1 = Utils.findRequiredViewAsType(source, R.id.tv_category1, "field 'tvCategory1'", TextView.class);
    target.ivAddCommon = Utils.findRequiredViewAsType(source, R.id.iv_addCommon, "field 'ivAddCommon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_common, "field 'rlCommon' and method 'onViewClicked'");
    target.rlCommon = Utils.castView(view, R.id.rl_common, "field 'rlCommon'", RelativeLayout.class);
    rlCommonView = view;
    // All three rows share one handler, so onViewClicked must tell them apart by the clicked
    // view's id; the debouncing listener drops a repeat click that arrives before it re-enables
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCategory2 = Utils.findRequiredViewAsType(source, R.id.tv_category2, "field 'tvCategory2'", TextView.class);
    target.ivAddController = Utils.findRequiredViewAsType(source, R.id.iv_addController, "field 'ivAddController'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_controller, "field 'rlController' and method 'onViewClicked'");
    target.rlController = Utils.castView(view, R.id.rl_controller, "field 'rlController'", RelativeLayout.class);
    rlControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCategory3 = Utils.findRequiredViewAsType(source, R.id.tv_category3, "field 'tvCategory3'", TextView.class);
    target.ivAddSpecial = Utils.findRequiredViewAsType(source, R.id.iv_addSpecial, "field 'ivAddSpecial'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_special, "field 'rlSpecial' and method 'onViewClicked'");
    target.rlSpecial = Utils.castView(view, R.id.rl_special, "field 'rlSpecial'", RelativeLayout.class);
    rlSpecialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SensorTypeSelectFragment target = this.target;
    // A second call throws here, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.tvCategory1 = null;
    target.ivAddCommon = null;
    target.rlCommon = null;
    target.tvCategory2 = null;
    target.ivAddController = null;
    target.rlController = null;
    target.tvCategory3 = null;
    target.ivAddSpecial = null;
    target.rlSpecial = null;

    // Listeners are removed through the row views stored in this binding, because the fragment's
    // own fields were set to null just above.
    rlCommonView.setOnClickListener(null);
    rlCommonView = null;
    rlControllerView.setOnClickListener(null);
    rlControllerView = null;
    rlSpecialView.setOnClickListener(null);
    rlSpecialView = null;
  }
}
