/*
 * Connects a GalleryFragment to its inflated layout. The constructor looks up seven views by id
 * and stores them in the fragment's fields. It also attaches click handlers to the save and delete
 * images, and both forward to the fragment's onViewClicked. unbind reverses this and may be called
 * only once; afterwards the fragment's view fields are null again.
 */
package com.sybelio.monitor.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.PhotoViewPager;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment's own img_save field is
   * cleared separately in unbind.
   */
  private View viewImgSave;

  private View viewIvDelete;

  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", MyTopBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PhotoViewPager.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_save, "field 'img_save' and method 'onViewClicked'");
    target.img_save = Utils.castView(view, R.id.img_save, "field 'img_save'", ImageView.class);
    viewImgSave = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled, so a quick double tap on save runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // target is cleared on the first call, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.viewPager = null;
    target.tvCount = null;
    target.tvSize = null;
    target.img_save = null;
    target.ivDelete = null;
    target.rlContent = null;

    // Removing the listeners matters because each anonymous listener captures the fragment; left
    // attached, a view that outlived the fragment would keep it reachable.
    viewImgSave.setOnClickListener(null);
    viewImgSave = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
