package com.miremex.iosdialog;

import android.view.View;

/**
 * A dialog button press, with the dialog (or other data) it belongs to.
 */
public interface DialogClickListener {
    void onClick(View view, Object data);
}
