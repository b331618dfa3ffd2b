package com.quamenia.ad;

import android.app.Dialog;

/**
 * Closes the ad dialogs the adapters show.
 */
public class AdDialogManager {
  private static final AdDialogManager INSTANCE = new AdDialogManager();

  public static AdDialogManager getInstance() {
    return INSTANCE;
  }

  public void dismissDialog(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
