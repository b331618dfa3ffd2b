/*
 * Butter Knife binding for TimeDiarySingleRecordFragment. The constructor looks up the five
 * annotated views by id in the given root view and stores them in the fragment's fields. unbind
 * clears those fields again.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miremex.baseview.BaseTxtImageview;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;

public class TimeDiarySingleRecordFragment_ViewBinding implements Unbinder {
   private TimeDiarySingleRecordFragment target;

   public TimeDiarySingleRecordFragment_ViewBinding(TimeDiarySingleRecordFragment target,
           View source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
      // the quoted field name is used in that error message.
      target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
      target.img_thumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'img_thumbnail'", ImageView.class);
      target.img_videoTag = Utils.findRequiredViewAsType(source, R.id.img_videoTag, "field 'img_videoTag'", ImageView.class);
      target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", BaseTxtImageview.class);
      target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", BaseTxtImageview.class);
   }

   /**
    * Works only once: the target reference is cleared first, so a second call throws
    * IllegalStateException.
    */
   @Override
   public void unbind() {
      TimeDiarySingleRecordFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.topbar = null;
      target.img_thumbnail = null;
      target.img_videoTag = null;
      target.iv_download = null;
      target.iv_delete = null;
   }
}
