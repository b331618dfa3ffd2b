/*
 * Assigns NightVisionModeFragment's top bar, three check boxes and three rows from its layout. Any
 * missing view, or one of another type, fails with the quoted field name. Unlike the other
 * fragment's binding, it attaches no listeners, since the fragment wires the boxes itself in
 * initView. unbind nulls every field and throws if called a second time.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class NightVisionModeFragment_ViewBinding implements Unbinder {
  private NightVisionModeFragment target;

  /**
   * Each lookup throws if the id is absent or the view is not of the named class, so no field is
   * left holding a view of the wrong type.
   */
  public NightVisionModeFragment_ViewBinding(NightVisionModeFragment target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.cbx_automaticInfraredNightVision = Utils.findRequiredViewAsType(source, R.id.cbx_automaticInfraredNightVision, "field 'cbx_automaticInfraredNightVision'", MaskCheckBox.class);
    target.cbx_intelligentFullColorNightVision = Utils.findRequiredViewAsType(source, R.id.cbx_intelligentFullColorNightVision, "field 'cbx_intelligentFullColorNightVision'", MaskCheckBox.class);
    target.cbx_fullDayColorNightVisionNightVision = Utils.findRequiredViewAsType(source, R.id.cbx_fullDayColorNightVisionNightVision, "field 'cbx_fullDayColorNightVisionNightVision'", MaskCheckBox.class);
    target.rl_automaticInfraredNightVision = Utils.findRequiredViewAsType(source, R.id.rl_automaticInfraredNightVision, "field 'rl_automaticInfraredNightVision'", RelativeLayout.class);
    target.rl_intelligentFullColorNightVision = Utils.findRequiredViewAsType(source, R.id.rl_intelligentFullColorNightVision, "field 'rl_intelligentFullColorNightVision'", RelativeLayout.class);
    target.rl_fullDayColorNightVision = Utils.findRequiredViewAsType(source, R.id.rl_fullDayColorNightVision, "field 'rl_fullDayColorNightVision'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NightVisionModeFragment target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference this binding set, so the fragment no longer holds its views.
    target.topbar = null;
    target.cbx_automaticInfraredNightVision = null;
    target.cbx_intelligentFullColorNightVision = null;
    target.cbx_fullDayColorNightVisionNightVision = null;
    target.rl_automaticInfraredNightVision = null;
    target.rl_intelligentFullColorNightVision = null;
    target.rl_fullDayColorNightVision = null;
  }
}
