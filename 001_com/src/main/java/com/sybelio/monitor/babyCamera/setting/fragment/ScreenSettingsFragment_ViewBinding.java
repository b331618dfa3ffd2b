/*
 * Binds the views of ScreenSettingsFragment's @BindView fields from the fragment's root view and
 * clears them again on unbind. Each view is required, so a layout that lacks one of these ids
 * fails while binding. unbind can run only once per binding object; a second call throws.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class ScreenSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is the state the check in unbind uses to reject a repeat call.
     */
    private ScreenSettingsFragment target;

    /**
     * All nine lookups must succeed; a missing id throws with the quoted field name in the
     * message.
     */
    public ScreenSettingsFragment_ViewBinding(ScreenSettingsFragment target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
        target.cbx_reverseScreen = Utils.findRequiredViewAsType(source, R.id.cbx_reverseScreen, "field 'cbx_reverseScreen'", MaskCheckBox.class);
        target.cbx_DisplayAIDetectionBox = Utils.findRequiredViewAsType(source, R.id.cbx_DisplayAIDetectionBox, "field 'cbx_DisplayAIDetectionBox'", MaskCheckBox.class);
        target.cbx_FullColorNightVision = Utils.findRequiredViewAsType(source, R.id.cbx_FullColorNightVision, "field 'cbx_FullColorNightVision'", MaskCheckBox.class);
        target.qmloading_reverse = Utils.findRequiredViewAsType(source, R.id.qmloading_reverse, "field 'qmloading_reverse'", QMUILoadingView.class);
        target.qmloading_displayAiFrame = Utils.findRequiredViewAsType(source, R.id.qmloading_displayAiFrame, "field 'qmloading_displayAiFrame'", QMUILoadingView.class);
        target.qmloading_NeghtVision = Utils.findRequiredViewAsType(source, R.id.qmloading_NeghtVision, "field 'qmloading_NeghtVision'", QMUILoadingView.class);
        target.rl_fullColorNightVision = Utils.findRequiredViewAsType(source, R.id.rl_fullColorNightVision, "field 'rl_fullColorNightVision'", RelativeLayout.class);
        target.rl_displayAIDetectionBox = Utils.findRequiredViewAsType(source, R.id.rl_displayAIDetectionBox, "field 'rl_displayAIDetectionBox'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ScreenSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails at the check above.
        this.target = null;

        // Nulling these views is what makes the fragment's null checks on its loading views skip
        // results that arrive after teardown.
        target.topbar = null;
        target.cbx_reverseScreen = null;
        target.cbx_DisplayAIDetectionBox = null;
        target.cbx_FullColorNightVision = null;
        target.qmloading_reverse = null;
        target.qmloading_displayAiFrame = null;
        target.qmloading_NeghtVision = null;
        target.rl_fullColorNightVision = null;
        target.rl_displayAIDetectionBox = null;
    }
}
