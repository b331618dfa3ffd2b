/*
 * Butter Knife view binder for RecordingSettingFragment. The constructor finds each bound view in
 * source by id, checks its type and assigns it to the fragment's field. It also gives the format
 * SD card row a debouncing click listener that forwards to onViewClicked. unbind nulls those
 * fields and removes the listener; a second call throws, because target is cleared on the first.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class RecordingSettingFragment_ViewBinding implements Unbinder {
  private RecordingSettingFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View rlFormatSdcardView;

  public RecordingSettingFragment_ViewBinding(final RecordingSettingFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rlRecording'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_record, "field 'recyclerView'", RecyclerView.class);
    target.tvVideoQuality = Utils.findRequiredViewAsType(source, R.id.tvVideoQuality, "field 'tvVideoQuality'", TextView.class);
    target.rlVideoQuality = Utils.findRequiredViewAsType(source, R.id.rl_videoQuality, "field 'rlVideoQuality'", RelativeLayout.class);
    target.tvRecordMode = Utils.findRequiredViewAsType(source, R.id.tv_record_mode, "field 'tvRecordMode'", TextView.class);
    target.tvTipMode = Utils.findRequiredViewAsType(source, R.id.tv_tip_mode, "field 'tvTipMode'", TextView.class);
    target.tvSdCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sdCapacity, "field 'tvSdCapacity'", TextView.class);
    target.tvSdFreeSize = Utils.findRequiredViewAsType(source, R.id.tv_sdFreeSize, "field 'tvSdFreeSize'", TextView.class);
    // Found once with findRequiredView because this view serves both as a field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.rl_formatSdcard, "field 'rlFormatSdcard' and method 'onViewClicked'");
    target.rlFormatSdcard = Utils.castView(view, R.id.rl_formatSdcard, "field 'rlFormatSdcard'", RelativeLayout.class);
    rlFormatSdcardView = view;
    // The debouncing listener drops a second click that arrives right after the first, so one tap
    // cannot start two format dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.btn_addPlan = Utils.findRequiredViewAsType(source, R.id.btn_addPlan, "field 'btn_addPlan'", Button.class);
    target.scrollview_addRecord = Utils.findRequiredViewAsType(source, R.id.scrollview_addRecord, "field 'scrollview_addRecord'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RecordingSettingFragment target = this.target;
    // target doubles as the bound flag; it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rlRecording = null;
    target.recyclerView = null;
    target.tvVideoQuality = null;
    target.rlVideoQuality = null;
    target.tvRecordMode = null;
    target.tvTipMode = null;
    target.tvSdCapacity = null;
    target.tvSdFreeSize = null;
    target.rlFormatSdcard = null;
    target.btn_addPlan = null;
    target.scrollview_addRecord = null;

    // Removing the listener stops the view from forwarding clicks to a fragment whose fields are
    // now null.
    rlFormatSdcardView.setOnClickListener(null);
    rlFormatSdcardView = null;
  }
}
