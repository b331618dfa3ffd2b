package com.quamenia.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing one ad layout, placed with the given gravity and window size.
 */
public class AdLayoutDialog extends Dialog {

  public AdLayoutDialog(Context context, int layoutId, int themeId, int gravity, int width, int height) {
    super(context, themeId);
    setContentView(layoutId);
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams attrs = window.getAttributes();
      attrs.gravity = gravity;
      attrs.width = width;
      attrs.height = height;
      window.setAttributes(attrs);
    }
  }
}
