/*
 * Binds the top bar, table list and purchase button of NotSdCardOrCloudActivitiy, and routes
 * button clicks to onViewClicked through a debouncing listener. unbind clears the fields and the
 * click listener, and throws if called a second time.
 */
package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class NotSdCardOrCloudActivitiy_ViewBinding implements Unbinder {
  private NotSdCardOrCloudActivitiy target;

  private View payCloudStorageView;

  public NotSdCardOrCloudActivitiy_ViewBinding(NotSdCardOrCloudActivitiy target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotSdCardOrCloudActivitiy_ViewBinding(final NotSdCardOrCloudActivitiy target,
      View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBar.class);
    target.lv_showSdCardTable = Utils.findRequiredViewAsType(source, R.id.lv_showSdCardTable, "field 'lv_showSdCardTable'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_payCloudStorage, "field 'btn_payCloudStorage' and method 'onViewClicked'");
    target.btn_payCloudStorage = Utils.castView(view, R.id.btn_payCloudStorage, "field 'btn_payCloudStorage'", Button.class);
    // The button view is kept so that unbind can remove its click listener, which drops the
    // listener's reference to the activity.
    payCloudStorageView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NotSdCardOrCloudActivitiy target = this.target;
    // The target is cleared on the first call, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.lv_showSdCardTable = null;
    target.btn_payCloudStorage = null;

    payCloudStorageView.setOnClickListener(null);
    payCloudStorageView = null;
  }
}
