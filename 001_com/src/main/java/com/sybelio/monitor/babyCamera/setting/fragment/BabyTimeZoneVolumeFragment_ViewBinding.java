/*
 * Connects the six view fields of BabyTimeZoneVolumeFragment to views found under a root view, and
 * clears them again on unbind, implementing ButterKnife's Unbinder.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class BabyTimeZoneVolumeFragment_ViewBinding implements Unbinder {
  private BabyTimeZoneVolumeFragment target;

  public BabyTimeZoneVolumeFragment_ViewBinding(BabyTimeZoneVolumeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type. The quoted string
    // names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.rl_setTimeZone = Utils.findRequiredViewAsType(source, R.id.rl_setTimeZone, "field 'rl_setTimeZone'", RelativeLayout.class);
    target.volume_seekBar = Utils.findRequiredViewAsType(source, R.id.volume_seekBar, "field 'volume_seekBar'", SeekBar.class);
    target.gain_seekBar = Utils.findRequiredViewAsType(source, R.id.gain_seekBar, "field 'gain_seekBar'", SeekBar.class);
    target.tv_volumePercentage = Utils.findRequiredViewAsType(source, R.id.tv_volumePercentage, "field 'tv_volumePercentage'", TextView.class);
    target.tv_gainPercentage = Utils.findRequiredViewAsType(source, R.id.tv_gainPercentage, "field 'tv_gainPercentage'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyTimeZoneVolumeFragment target = this.target;
    // A second unbind fails at once. The target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null checks on its view fields depend on this nulling once the view is gone.
    target.topbar = null;
    target.rl_setTimeZone = null;
    target.volume_seekBar = null;
    target.gain_seekBar = null;
    target.tv_volumePercentage = null;
    target.tv_gainPercentage = null;
  }
}
