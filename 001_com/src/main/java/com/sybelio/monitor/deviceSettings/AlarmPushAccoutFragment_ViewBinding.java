/*
 * Connects AlarmPushAccoutFragment to its layout. The constructor finds the top bar, list and
 * add-receiver button by id and assigns them to the fragment. It sends button clicks to
 * onViewClicked through a debouncing listener that ignores repeats arriving before the previous
 * click is handled. unbind nulls those fields and detaches the listener, and throws
 * IllegalStateException if it was already called.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AlarmPushAccoutFragment_ViewBinding implements Unbinder {
  private AlarmPushAccoutFragment target;

  private View btnAddAlarmReceiverView;

  public AlarmPushAccoutFragment_ViewBinding(final AlarmPushAccoutFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_alarm_receiver, "field 'btnAddAlarmReceiver' and method 'onViewClicked'");
    target.btnAddAlarmReceiver = Utils.castView(view, R.id.btn_add_alarm_receiver, "field 'btnAddAlarmReceiver'", Button.class);
    // Kept only so unbind can detach the click listener.
    btnAddAlarmReceiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmPushAccoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.recyclerView = null;
    target.btnAddAlarmReceiver = null;

    btnAddAlarmReceiverView.setOnClickListener(null);
    btnAddAlarmReceiverView = null;
  }
}
