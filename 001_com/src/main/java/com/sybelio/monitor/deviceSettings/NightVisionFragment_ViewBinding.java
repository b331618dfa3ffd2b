/*
 * Connects NightVisionFragment's view fields to the views of its layout. Clicks on the mode row,
 * both time rows and the save button are routed to onViewClicked. The constructor looks each view
 * up by id, failing with the quoted field name if it is missing or of another type. It keeps the
 * clickable views so unbind can detach their listeners. unbind must run once; a second call
 * throws.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class NightVisionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated call is detected.
   */
  private NightVisionFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View rlModeView;
  private View rlOpenTimeView;
  private View rlCloseTimeView;
  private View btnSaveView;

  public NightVisionFragment_ViewBinding(final NightVisionFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tvNightMode = Utils.findRequiredViewAsType(source, R.id.tv_night_mode, "field 'tvNightMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mode, "field 'rlMode' and method 'onViewClicked'");
    target.rlMode = Utils.castView(view, R.id.rl_mode, "field 'rlMode'", RelativeLayout.class);
    rlModeView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first. A fast double tap therefore reaches onViewClicked once, instead of opening two
    // dialogs or sending twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTipMode = Utils.findRequiredViewAsType(source, R.id.tv_tip_mode, "field 'tvTipMode'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_openTime, "field 'tvOpenTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_openTime, "field 'rlOpenTime' and method 'onViewClicked'");
    target.rlOpenTime = Utils.castView(view, R.id.rl_openTime, "field 'rlOpenTime'", RelativeLayout.class);
    rlOpenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_closeTime, "field 'tvCloseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_closeTime, "field 'rlCloseTime' and method 'onViewClicked'");
    target.rlCloseTime = Utils.castView(view, R.id.rl_closeTime, "field 'rlCloseTime'", RelativeLayout.class);
    rlCloseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NightVisionFragment target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's own null checks, such as the one on tvNightMode, tell
    // that the views are gone.
    target.topbar = null;
    target.tvNightMode = null;
    target.rlMode = null;
    target.tvTipMode = null;
    target.tvOpenTime = null;
    target.rlOpenTime = null;
    target.tvCloseTime = null;
    target.rlCloseTime = null;
    target.btnSave = null;

    // Listeners are removed so the views no longer point back to the fragment through this
    // binding.
    rlModeView.setOnClickListener(null);
    rlModeView = null;
    rlOpenTimeView.setOnClickListener(null);
    rlOpenTimeView = null;
    rlCloseTimeView.setOnClickListener(null);
    rlCloseTimeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
