/*
 * Connects an InfoCollectFragment to its layout. The constructor looks up fifteen views under a
 * root view and stores each one in a field of the fragment. Taps on the GPS text and on the save
 * button are both routed to the fragment's OnClick. unbind() reverses this by clearing those
 * fields and both listeners, and it may run only once per binding. Every lookup is required, so
 * the constructor fails at once if the layout lacks one of these ids or gives one of them another
 * view type.
 */
package com.sybelio.monitor.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class InfoCollectFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); null afterwards marks the binding as cleared.
   */
  private InfoCollectFragment target;

  /**
   * Kept so unbind() can detach the click listener from the same view it was set on.
   */
  private View tvGetGpsView;

  private View btnSaveView;

  public InfoCollectFragment_ViewBinding(final InfoCollectFragment target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, because the same instance is needed both for the typed field
    // and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.Tv_GetGps, "field 'Tv_GetGps' and method 'OnClick'");
    target.Tv_GetGps = Utils.castView(view, R.id.Tv_GetGps, "field 'Tv_GetGps'", TextView.class);
    tvGetGpsView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap runs OnClick once. The fragment tells the GPS text and the save button apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.cbx_male = Utils.findRequiredViewAsType(source, R.id.cbx_male, "field 'cbx_male'", CheckBox.class);
    target.cbx_female = Utils.findRequiredViewAsType(source, R.id.cbx_female, "field 'cbx_female'", CheckBox.class);
    target.rb_NineZero = Utils.findRequiredViewAsType(source, R.id.rb_zerozero, "field 'rb_NineZero'", RadioButton.class);
    target.rb_EightFive = Utils.findRequiredViewAsType(source, R.id.rb_EightFive, "field 'rb_EightFive'", RadioButton.class);
    target.rb_EightZero = Utils.findRequiredViewAsType(source, R.id.rb_EightZero, "field 'rb_EightZero'", RadioButton.class);
    target.rb_room = Utils.findRequiredViewAsType(source, R.id.rb_room, "field 'rb_room'", RadioButton.class);
    target.rb_livingroom = Utils.findRequiredViewAsType(source, R.id.rb_livingroom, "field 'rb_livingroom'", RadioButton.class);
    target.rb_outdoor = Utils.findRequiredViewAsType(source, R.id.rb_outdoor, "field 'rb_outdoor'", RadioButton.class);
    target.rb_shop = Utils.findRequiredViewAsType(source, R.id.rb_shop, "field 'rb_shop'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_Save, "field 'btn_Save' and method 'OnClick'");
    target.btn_Save = Utils.castView(view, R.id.btn_Save, "field 'btn_Save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rg_age = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'rg_age'", RadioGroup.class);
    target.rg_local = Utils.findRequiredViewAsType(source, R.id.rg_local, "field 'rg_local'", RadioGroup.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.Tv_ShowCity = Utils.findRequiredViewAsType(source, R.id.Tv_ShowCity, "field 'Tv_ShowCity'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoCollectFragment target = this.target;
    // A second call finds target already null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tv_GetGps = null;
    target.cbx_male = null;
    target.cbx_female = null;
    target.rb_NineZero = null;
    target.rb_EightFive = null;
    target.rb_EightZero = null;
    target.rb_room = null;
    target.rb_livingroom = null;
    target.rb_outdoor = null;
    target.rb_shop = null;
    target.btn_Save = null;
    target.rg_age = null;
    target.rg_local = null;
    target.topbar = null;
    target.Tv_ShowCity = null;

    // The anonymous listeners capture the fragment, so leaving them set would keep it reachable
    // from these views. They are detached through the holder fields because the fragment's own
    // fields were nulled above.
    tvGetGpsView.setOnClickListener(null);
    tvGetGpsView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
