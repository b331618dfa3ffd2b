/*
 * Binds each annotated view field of NewQrCodeActivity to its view in the layout and clears those
 * fields again on unbind.
 */
package com.sybelio.monitor.scancode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class NewQrCodeActivity_ViewBinding implements Unbinder {
  private NewQrCodeActivity target;

  public NewQrCodeActivity_ViewBinding(NewQrCodeActivity target) {
    // Uses the activity window's decor view as the root for looking up every view.
    this(target, target.getWindow().getDecorView());
  }

  public NewQrCodeActivity_ViewBinding(NewQrCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if an id is missing from the
    // layout or has another view type, so a layout change must keep all eight ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.rl_controller = Utils.findRequiredViewAsType(source, R.id.rl_controller, "field 'rl_controller'", RelativeLayout.class);
    target.ll_album = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'll_album'", LinearLayout.class);
    target.tv_scanBoxTips = Utils.findRequiredViewAsType(source, R.id.tv_scanBoxTips, "field 'tv_scanBoxTips'", TextView.class);
    target.tv_manualEditUid = Utils.findRequiredViewAsType(source, R.id.tv_manualEditUid, "field 'tv_manualEditUid'", TextView.class);
    target.tv_flashLamp = Utils.findRequiredViewAsType(source, R.id.tv_flashLamp, "field 'tv_flashLamp'", TextView.class);
    target.ll_light = Utils.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewQrCodeActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Code that runs after unbind
    // must not use them.
    target.tv_title = null;
    target.img_back = null;
    target.rl_controller = null;
    target.ll_album = null;
    target.tv_scanBoxTips = null;
    target.tv_manualEditUid = null;
    target.tv_flashLamp = null;
    target.ll_light = null;
  }
}
