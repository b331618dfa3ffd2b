/*
 * Binds the views of a record-video settings screen to the fields of RecordVideoSettingFragment
 * and sends taps on the format-SD-card row to its onViewClicked. The constructor looks up every
 * view by id under the given root and assigns it to the fragment. unbind undoes this by clearing
 * those fields and the click listener, and it works only once per binding object.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class RecordVideoSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null here is how unbind detects that the bindings were already
   * cleared.
   */
  private RecordVideoSettingFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was attached to.
   */
  private View rlFormatSdcardView;

  public RecordVideoSettingFragment_ViewBinding(final RecordVideoSettingFragment target,
      View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.tv_sdStatus = Utils.findRequiredViewAsType(source, R.id.tv_sdStatus, "field 'tv_sdStatus'", TextView.class);
    target.tv_curVideoQuality = Utils.findRequiredViewAsType(source, R.id.tv_curVideoQuality, "field 'tv_curVideoQuality'", TextView.class);
    target.tv_curRecordMode = Utils.findRequiredViewAsType(source, R.id.tv_curRecordMode, "field 'tv_curRecordMode'", TextView.class);
    target.tv_addTimerPlan = Utils.findRequiredViewAsType(source, R.id.tv_addTimerPlan, "field 'tv_addTimerPlan'", TextView.class);
    target.rl_videoQuality = Utils.findRequiredViewAsType(source, R.id.rl_videoQuality, "field 'rl_videoQuality'", RelativeLayout.class);
    target.rl_recordMode = Utils.findRequiredViewAsType(source, R.id.rl_recordMode, "field 'rl_recordMode'", RelativeLayout.class);
    target.recyclerView_record = Utils.findRequiredViewAsType(source, R.id.recyclerView_record, "field 'recyclerView_record'", RecyclerView.class);
    target.scrollview_addRecord = Utils.findRequiredViewAsType(source, R.id.scrollview_addRecord, "field 'scrollview_addRecord'", ScrollView.class);
    // The description string appears in the exception thrown when the layout has no view with this
    // id, so a missing row fails at bind time rather than on the first tap.
    View view = Utils.findRequiredView(source, R.id.rl_formatSdcard, "method 'onViewClicked'");
    rlFormatSdcardView = view;
    // The debouncing listener suppresses further clicks until the current one has been handled, so
    // a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordVideoSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call fails at the check above.
    this.target = null;

    target.topbar = null;
    target.tv_sdStatus = null;
    target.tv_curVideoQuality = null;
    target.tv_curRecordMode = null;
    target.tv_addTimerPlan = null;
    target.rl_videoQuality = null;
    target.rl_recordMode = null;
    target.recyclerView_record = null;
    target.scrollview_addRecord = null;

    // Removing the listener drops the anonymous class's reference to target, so the row view no
    // longer keeps the fragment reachable.
    rlFormatSdcardView.setOnClickListener(null);
    rlFormatSdcardView = null;
  }
}
