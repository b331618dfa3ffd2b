/*
 * Binds LANAddFragment's layout views into its fields and sends clicks on the search, scan and
 * add-device buttons to its onViewClicked(View), passing the clicked view so one handler can tell
 * the three apart. The constructor looks each view up in the source view, and Butter Knife's
 * required lookups throw if an id is missing. The three button views are kept so unbind() can
 * detach their listeners later. unbind() may run only once; it nulls the fragment's fields and
 * removes the listeners.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class LANAddFragment_ViewBinding implements Unbinder {
  private LANAddFragment target;

  private View searchView;
  private View scanView;
  private View addDeviceView;

  public LANAddFragment_ViewBinding(final LANAddFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    searchView = view;
    // The debouncing listener drops a repeated click that arrives before the first click has been
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", Button.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addDevice, "field 'btnAddDevice' and method 'onViewClicked'");
    target.btnAddDevice = Utils.castView(view, R.id.btn_addDevice, "field 'btnAddDevice'", Button.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LANAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind() fail at the null check
    // above instead of clearing the fields again.
    this.target = null;

    target.topbar = null;
    target.etUid = null;
    target.btnSearch = null;
    target.btnScan = null;
    target.btnAddDevice = null;
    target.parent = null;

    // Removing the listeners stops the buttons from holding the anonymous listeners, which
    // reference the fragment, after unbinding.
    searchView.setOnClickListener(null);
    searchView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}
