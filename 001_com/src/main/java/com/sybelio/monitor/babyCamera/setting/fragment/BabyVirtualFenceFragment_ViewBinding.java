/*
 * Connects the fragment's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each view by id and checks its type, naming the field in the error if
 * one is missing. unbind nulls every field and the stored target.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.MaskCheckBox;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class BabyVirtualFenceFragment_ViewBinding implements Unbinder {
  private BabyVirtualFenceFragment target;

  public BabyVirtualFenceFragment_ViewBinding(BabyVirtualFenceFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given class; the string names the field in
    // the failure message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.img_regionalDrawing = Utils.findRequiredViewAsType(source, R.id.img_regionalDrawing, "field 'img_regionalDrawing'", ImageView.class);
    target.qmloading_someoneHasEntered = Utils.findRequiredViewAsType(source, R.id.qmloading_someoneHasEntered, "field 'qmloading_someoneHasEntered'", QMUILoadingView.class);
    target.qmloading_someoneHasLeft = Utils.findRequiredViewAsType(source, R.id.qmloading_someoneHasLeft, "field 'qmloading_someoneHasLeft'", QMUILoadingView.class);
    target.cbx_someoneHasEntered = Utils.findRequiredViewAsType(source, R.id.cbx_someoneHasEntered, "field 'cbx_someoneHasEntered'", MaskCheckBox.class);
    target.cbx_someoneHasLeft = Utils.findRequiredViewAsType(source, R.id.cbx_someoneHasLeft, "field 'cbx_someoneHasLeft'", MaskCheckBox.class);
    target.rl_pictureArea = Utils.findRequiredViewAsType(source, R.id.rl_pictureArea, "field 'rl_pictureArea'", RelativeLayout.class);
    target.tv_regionalDrawingWarn = Utils.findRequiredViewAsType(source, R.id.tv_regionalDrawingWarn, "field 'tv_regionalDrawingWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    BabyVirtualFenceFragment target = this.target;
    // A second unbind call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated call is caught by the check above.
    this.target = null;

    target.topbar = null;
    target.img_regionalDrawing = null;
    target.qmloading_someoneHasEntered = null;
    target.qmloading_someoneHasLeft = null;
    target.cbx_someoneHasEntered = null;
    target.cbx_someoneHasLeft = null;
    target.rl_pictureArea = null;
    target.tv_regionalDrawingWarn = null;
  }
}
