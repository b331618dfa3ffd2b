/*
 * Fills the activity's view fields by id from a root view and wires four clickable rows to its
 * onViewClicked, then undoes all of this in unbind. The constructor looks up each id with the
 * Utils helpers, which fail with the given description when a view is missing or has the wrong
 * type. It keeps a reference to each row that gets a click listener. unbind clears the target's
 * fields, removes those listeners, and may run only once.
 */
package com.sybelio.monitor.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class CommonSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private CommonSettingsActivity target;

  /**
   * Rows that received a click listener, kept so unbind can detach their listeners after the
   * target's own fields are nulled.
   */
  private View rlDefinitionView;

  private View rlChooseMusicView;

  private View rlMusicTimeView;

  private View rlFirmwareView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout; the content view must already be set or the required lookups fail.
   */
  public CommonSettingsActivity_ViewBinding(CommonSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonSettingsActivity_ViewBinding(final CommonSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.cbxVoice = Utils.findRequiredViewAsType(source, R.id.cbx_voice, "field 'cbxVoice'", CheckBox.class);
    target.rlVoice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    // A clickable row is found as a plain View, cast into its field, stored for unbind, and then
    // given a listener. The description names both the field and the method, so a failure message
    // points at either.
    view = Utils.findRequiredView(source, R.id.rl_definition, "field 'rlDefinition' and method 'onViewClicked'");
    target.rlDefinition = Utils.castView(view, R.id.rl_definition, "field 'rlDefinition'", RelativeLayout.class);
    rlDefinitionView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs after a
    // handled click, so a fast double tap reaches onViewClicked only once and opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbxPaybackVoice = Utils.findRequiredViewAsType(source, R.id.cbx_payback_voice, "field 'cbxPaybackVoice'", CheckBox.class);
    target.rlPlaybackVoice = Utils.findRequiredViewAsType(source, R.id.rl_playback_voice, "field 'rlPlaybackVoice'", RelativeLayout.class);
    target.cbxAlarmShake = Utils.findRequiredViewAsType(source, R.id.cbx_alarm_shake, "field 'cbxAlarmShake'", CheckBox.class);
    target.rlAlarmShake = Utils.findRequiredViewAsType(source, R.id.rl_alarm_shake, "field 'rlAlarmShake'", RelativeLayout.class);
    target.cbxAlarmMusic = Utils.findRequiredViewAsType(source, R.id.cbx_alarm_music, "field 'cbxAlarmMusic'", CheckBox.class);
    target.rlAlarmMusic = Utils.findRequiredViewAsType(source, R.id.rl_alarm_music, "field 'rlAlarmMusic'", RelativeLayout.class);
    target.tvChooseMusic = Utils.findRequiredViewAsType(source, R.id.tv_chooseMusic, "field 'tvChooseMusic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_chooseMusic, "field 'rlChooseMusic' and method 'onViewClicked'");
    target.rlChooseMusic = Utils.castView(view, R.id.rl_chooseMusic, "field 'rlChooseMusic'", RelativeLayout.class);
    rlChooseMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMusicTime = Utils.findRequiredViewAsType(source, R.id.tv_musicTime, "field 'tvMusicTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_musicTime, "field 'rlMusicTime' and method 'onViewClicked'");
    target.rlMusicTime = Utils.castView(view, R.id.rl_musicTime, "field 'rlMusicTime'", RelativeLayout.class);
    rlMusicTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Maps to the content layout, which the activity uses as the container when showing its
    // popups.
    target.parent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'parent'", LinearLayout.class);
    target.cbxHorizontal = Utils.findRequiredViewAsType(source, R.id.cbx_horizontal, "field 'cbxHorizontal'", CheckBox.class);
    target.rlHorizontalReverse = Utils.findRequiredViewAsType(source, R.id.rl_horizontal_reverse, "field 'rlHorizontalReverse'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_firmware, "field 'rlFirmware' and method 'onViewClicked'");
    target.rlFirmware = Utils.castView(view, R.id.rl_firmware, "field 'rlFirmware'", RelativeLayout.class);
    rlFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbxVertical = Utils.findRequiredViewAsType(source, R.id.cbx_vertical, "field 'cbxVertical'", CheckBox.class);
    target.rlVerticalReverse = Utils.findRequiredViewAsType(source, R.id.rl_vertical_reverse, "field 'rlVerticalReverse'", RelativeLayout.class);
    target.tv_selectdefinition = Utils.findRequiredViewAsType(source, R.id.tv_selectdefinition, "field 'tv_selectdefinition'", TextView.class);
    target.cbx_AdvertisingIndividualization = Utils.findRequiredViewAsType(source, R.id.cbx_AdvertisingIndividualization, "field 'cbx_AdvertisingIndividualization'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CommonSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.cbxVoice = null;
    target.rlVoice = null;
    target.rlDefinition = null;
    target.cbxPaybackVoice = null;
    target.rlPlaybackVoice = null;
    target.cbxAlarmShake = null;
    target.rlAlarmShake = null;
    target.cbxAlarmMusic = null;
    target.rlAlarmMusic = null;
    target.tvChooseMusic = null;
    target.rlChooseMusic = null;
    target.tvMusicTime = null;
    target.rlMusicTime = null;
    target.parent = null;
    target.cbxHorizontal = null;
    target.rlHorizontalReverse = null;
    target.rlFirmware = null;
    target.cbxVertical = null;
    target.rlVerticalReverse = null;
    target.tv_selectdefinition = null;
    target.cbx_AdvertisingIndividualization = null;

    // Listeners are removed through the stored row references rather than through target, whose
    // fields are already null at this point.
    rlDefinitionView.setOnClickListener(null);
    rlDefinitionView = null;
    rlChooseMusicView.setOnClickListener(null);
    rlChooseMusicView = null;
    rlMusicTimeView.setOnClickListener(null);
    rlMusicTimeView = null;
    rlFirmwareView.setOnClickListener(null);
    rlFirmwareView = null;
  }
}
