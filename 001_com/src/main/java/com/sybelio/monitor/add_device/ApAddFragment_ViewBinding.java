/*
 * Binds ApAddFragment's top bar, progress bar, tip text, next button, radio group and five radio
 * buttons into the fragment's fields. Taps on the next button go to onViewClicked(), which takes
 * no parameter because it is the only view wired for clicks. unbind nulls every field and then
 * detaches the button's listener through the copy kept in btnNextView.
 */
package com.sybelio.monitor.add_device;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ApAddFragment_ViewBinding implements Unbinder {
  private ApAddFragment target;

  /**
   * The only clickable view, kept so unbind can remove its listener after target.btnNext has been
   * nulled.
   */
  private View btnNextView;

  public ApAddFragment_ViewBinding(final ApAddFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", QMUIProgressBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The button is found once and then cast, so the listener ends up on the same instance stored
    // in btnNext. A failure message names both the field and the handler.
    View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is not passed on, since the handler has no parameter.
        target.onViewClicked();
      }
    });
    // The radio group and its five buttons are plain fields; no listeners are bound for them here.
    // Each lookup still throws if its id is missing or has the wrong class.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rb0 = Utils.findRequiredViewAsType(source, R.id.rb_0, "field 'rb0'", RadioButton.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb3'", RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'rb4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ApAddFragment target = this.target;
    // Calling unbind a second time throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.progressBar = null;
    target.tvTip = null;
    target.btnNext = null;
    target.radioGroup = null;
    target.rb0 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;

    // This runs after the fields are cleared because it goes through this binding's own
    // btnNextView, not target.btnNext.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
