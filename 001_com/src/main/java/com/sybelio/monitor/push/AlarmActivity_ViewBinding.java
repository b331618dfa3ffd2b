/*
 * Binds views from the alarm screen's layout into AlarmActivity fields and sends clicks on three
 * image views to the activity's single onViewClicked handler. The constructor looks up each
 * required view by id under the source view, casts it to its widget type and stores it on the
 * target. It keeps the three clickable views in its own fields so that unbind can detach their
 * listeners later. unbind is meant to run once: it clears every bound field and listener, and a
 * second call throws.
 */
package com.sybelio.monitor.push;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View ivCancelView;
  private View ivConnectView;
  private View ivStopAlarmView;

  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvName'", TextView.class);
    target.ivAlarmImage = Utils.findRequiredViewAsType(source, R.id.iv_alarmImage, "field 'ivAlarmImage'", ImageView.class);
    target.ivAlarmIcon = Utils.findRequiredViewAsType(source, R.id.iv_alarmIcon, "field 'ivAlarmIcon'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // Kept here so unbind can remove this listener after the target's fields are cleared.
    ivCancelView = view;
    // The debouncing listener suppresses rapid repeated clicks; all three buttons share one
    // handler, which tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_connect, "field 'ivConnect' and method 'onViewClicked'");
    target.ivConnect = Utils.castView(view, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
    ivConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_alarmTime, "field 'tvAlarmTime'", TextView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_stopAlarm, "field 'ivStopAlarm' and method 'onViewClicked'");
    target.ivStopAlarm = Utils.castView(view, R.id.iv_stopAlarm, "field 'ivStopAlarm'", ImageView.class);
    ivStopAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cbxMusic = Utils.findRequiredViewAsType(source, R.id.cbx_stopMusic, "field 'cbxMusic'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails at once
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivAlarmImage = null;
    target.ivAlarmIcon = null;
    target.tvType = null;
    target.ivCancel = null;
    target.ivConnect = null;
    target.tvAlarmTime = null;
    target.ivLight = null;
    target.ivStopAlarm = null;
    target.cbxMusic = null;

    // Detaching the listeners stops these views from holding the anonymous handlers, which
    // reference the activity.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    ivConnectView.setOnClickListener(null);
    ivConnectView = null;
    ivStopAlarmView.setOnClickListener(null);
    ivStopAlarmView = null;
  }
}
