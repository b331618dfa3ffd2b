/*
 * Looks up AddIotFragment's top bar, progress bar, tip text, radio group and five radio buttons in
 * an inflated view and stores them in the fragment's fields. unbind clears those fields again. No
 * click listeners are attached, so unbinding only has to null the fields and drop the stored
 * fragment reference.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class AddIotFragment_ViewBinding implements Unbinder {
  private AddIotFragment target;

  /**
   * Each lookup throws if the id is absent from source or if the view is not an instance of the
   * requested class. The layout therefore has to contain all nine ids with compatible widget
   * types.
   */
  public AddIotFragment_ViewBinding(AddIotFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", QMUIProgressBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rb0 = Utils.findRequiredViewAsType(source, R.id.rb_0, "field 'rb0'", RadioButton.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb3'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'rb4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AddIotFragment target = this.target;
    // A second unbind call fails here instead of quietly running on a fragment that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.progressBar = null;
    target.tvTip = null;
    target.radioGroup = null;
    target.rb0 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
  }
}
