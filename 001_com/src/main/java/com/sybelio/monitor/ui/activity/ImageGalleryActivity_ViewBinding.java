package com.sybelio.monitor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

/**
 * Butter Knife binding that finds frame_gallery as a FrameLayout for
 * ImageGalleryActivity.frameGallery and clears it again in unbind.
 */
public class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target) {
    // The window's decor view serves as the root when no source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target, View source) {
    this.target = target;

    target.frameGallery = Utils.findRequiredViewAsType(source, R.id.frame_gallery, "field 'frameGallery'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ImageGalleryActivity target = this.target;
    // Since target is nulled right after this check, unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameGallery = null;
  }
}
