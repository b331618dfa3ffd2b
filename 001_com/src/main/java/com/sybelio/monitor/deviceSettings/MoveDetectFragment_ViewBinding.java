/*
 * Binds the 34 widgets of the fragment's detection and alarm settings layout into fields on a
 * MoveDetectFragment, using Butter Knife's generated-binding pattern. The constructor looks up
 * each view by id in the inflated layout and casts it to the declared widget class. unbind() later
 * sets those same fields back to null. No click listeners are attached here, so the fragment must
 * wire up any input handling itself after binding.
 */
package com.sybelio.monitor.deviceSettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.DSeekBar.DiscreteSeekBar;
import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class MoveDetectFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(). Once it is null, the bindings count as cleared,
   * and unbind() uses that to reject a second call.
   */
  private MoveDetectFragment target;

  /**
   * source must be the root of the fragment's inflated layout. Every lookup is required, so a
   * missing id throws IllegalStateException with the quoted field description, and a view of the
   * wrong class fails the cast the same way.
   */
  public MoveDetectFragment_ViewBinding(MoveDetectFragment target, View source) {
    this.target = target;

    // Lookups run in this order, and the first failure aborts the constructor. Fields assigned
    // before it stay set, and the rest are left untouched.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.cbxMoveDetect = Utils.findRequiredViewAsType(source, R.id.cbx_moveDetect, "field 'cbxMoveDetect'", CheckBox.class);
    // This field and cbx_pirDetect are cast to MaskCheckBox rather than CheckBox, so the layout
    // must declare that widget class for these two ids.
    target.cbx_alarmAllCheck = Utils.findRequiredViewAsType(source, R.id.cbx_alarmAllCheck, "field 'cbx_alarmAllCheck'", MaskCheckBox.class);
    target.rlMoveDetect = Utils.findRequiredViewAsType(source, R.id.rl_moveDetect, "field 'rlMoveDetect'", RelativeLayout.class);
    target.cbxReceiveAlarm = Utils.findRequiredViewAsType(source, R.id.cbx_receiveAlarm, "field 'cbxReceiveAlarm'", CheckBox.class);
    target.rlReceiveAlarm = Utils.findRequiredViewAsType(source, R.id.rl_receiveAlarm, "field 'rlReceiveAlarm'", RelativeLayout.class);
    // The id rl_alarm_account and the field rlAlarmAccout are spelled differently. The description
    // string carries the field name, so a lookup error for this id reports rlAlarmAccout.
    target.rlAlarmAccout = Utils.findRequiredViewAsType(source, R.id.rl_alarm_account, "field 'rlAlarmAccout'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Cast to the library's DiscreteSeekBar, so the layout has to use that class for this id and
    // not the platform SeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", DiscreteSeekBar.class);
    target.tvAlarmNum = Utils.findRequiredViewAsType(source, R.id.tv_alarm_num, "field 'tvAlarmNum'", TextView.class);
    target.cbxVoiceDetect = Utils.findRequiredViewAsType(source, R.id.cbx_voiceDetect, "field 'cbxVoiceDetect'", CheckBox.class);
    target.rlVoiceDetect = Utils.findRequiredViewAsType(source, R.id.rl_voiceDetect, "field 'rlVoiceDetect'", RelativeLayout.class);
    target.cbxDeviceSound = Utils.findRequiredViewAsType(source, R.id.cbx_deviceSound, "field 'cbxDeviceSound'", CheckBox.class);
    target.rlDeviceSound = Utils.findRequiredViewAsType(source, R.id.rl_deviceSound, "field 'rlDeviceSound'", RelativeLayout.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.cbxCryDetect = Utils.findRequiredViewAsType(source, R.id.cbx_cryDetect, "field 'cbxCryDetect'", CheckBox.class);
    target.rlCryDetect = Utils.findRequiredViewAsType(source, R.id.rl_cryDetect, "field 'rlCryDetect'", RelativeLayout.class);
    target.cbxObjectDetect = Utils.findRequiredViewAsType(source, R.id.cbx_objectDetect, "field 'cbxObjectDetect'", CheckBox.class);
    target.rlObjectDetect = Utils.findRequiredViewAsType(source, R.id.rl_objectDetect, "field 'rlObjectDetect'", RelativeLayout.class);
    target.cbxFaceDetect = Utils.findRequiredViewAsType(source, R.id.cbx_faceDetect, "field 'cbxFaceDetect'", CheckBox.class);
    target.rlFaceDetect = Utils.findRequiredViewAsType(source, R.id.rl_faceDetect, "field 'rlFaceDetect'", RelativeLayout.class);
    target.cbxPeopleDetect = Utils.findRequiredViewAsType(source, R.id.cbx_peopleDetect, "field 'cbxPeopleDetect'", CheckBox.class);
    target.rlPeopleDetect = Utils.findRequiredViewAsType(source, R.id.rl_peopleDetect, "field 'rlPeopleDetect'", RelativeLayout.class);
    target.rlAlarmRing = Utils.findRequiredViewAsType(source, R.id.rl_alarm_ring, "field 'rlAlarmRing'", RelativeLayout.class);
    target.tvAlarmInterval = Utils.findRequiredViewAsType(source, R.id.tv_alarm_interval, "field 'tvAlarmInterval'", TextView.class);
    target.rlAlarmInterval = Utils.findRequiredViewAsType(source, R.id.rl_alarm_interval, "field 'rlAlarmInterval'", RelativeLayout.class);
    target.ll_sensitivity = Utils.findRequiredViewAsType(source, R.id.ll_sensitivity, "field 'll_sensitivity'", LinearLayout.class);
    target.rl_RegionalInvasion = Utils.findRequiredViewAsType(source, R.id.rl_RegionalInvasion, "field 'rl_RegionalInvasion'", RelativeLayout.class);
    target.ll_checkLayout = Utils.findRequiredViewAsType(source, R.id.ll_checkLayout, "field 'll_checkLayout'", LinearLayout.class);
    target.rl_pirDetect = Utils.findRequiredViewAsType(source, R.id.rl_pirDetect, "field 'rl_pirDetect'", RelativeLayout.class);
    target.cbx_pirDetect = Utils.findRequiredViewAsType(source, R.id.cbx_pirDetect, "field 'cbx_pirDetect'", MaskCheckBox.class);
    target.rl_flameSmokeDetect = Utils.findRequiredViewAsType(source, R.id.rl_flameSmokeDetect, "field 'rl_flameSmokeDetect'", RelativeLayout.class);
    target.cbx_flameSmokeDetect = Utils.findRequiredViewAsType(source, R.id.cbx_flameSmokeDetect, "field 'cbx_flameSmokeDetect'", CheckBox.class);
  }

  /**
   * Drops every view reference the constructor stored, so the fragment no longer holds views from
   * a torn-down layout. No listeners were registered in this class, so only fields need clearing.
   */
  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any clearing. A second call therefore sees
    // null and throws, instead of passing silently.
    MoveDetectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's list one for one. A field added there must also be nulled here, or
    // the fragment keeps holding its old view after unbinding.
    target.topbar = null;
    target.cbxMoveDetect = null;
    target.cbx_alarmAllCheck = null;
    target.rlMoveDetect = null;
    target.cbxReceiveAlarm = null;
    target.rlReceiveAlarm = null;
    target.rlAlarmAccout = null;
    target.tvTip = null;
    target.seekBar = null;
    target.tvAlarmNum = null;
    target.cbxVoiceDetect = null;
    target.rlVoiceDetect = null;
    target.cbxDeviceSound = null;
    target.rlDeviceSound = null;
    target.rlEmail = null;
    target.tvEmail = null;
    target.cbxCryDetect = null;
    target.rlCryDetect = null;
    target.cbxObjectDetect = null;
    target.rlObjectDetect = null;
    target.cbxFaceDetect = null;
    target.rlFaceDetect = null;
    target.cbxPeopleDetect = null;
    target.rlPeopleDetect = null;
    target.rlAlarmRing = null;
    target.tvAlarmInterval = null;
    target.rlAlarmInterval = null;
    target.ll_sensitivity = null;
    target.rl_RegionalInvasion = null;
    target.ll_checkLayout = null;
    target.rl_pirDetect = null;
    target.cbx_pirDetect = null;
    target.rl_flameSmokeDetect = null;
    target.cbx_flameSmokeDetect = null;
  }
}
