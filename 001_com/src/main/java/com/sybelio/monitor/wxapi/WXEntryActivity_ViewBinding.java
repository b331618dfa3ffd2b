/*
 * Connects WXEntryActivity's btn_ok field to the view with that id, searching the window's decor
 * view when no source view is passed. unbind clears the field and may run only once.
 */
package com.sybelio.monitor.wxapi;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sybelio.monitor.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
    private WXEntryActivity target;

    public WXEntryActivity_ViewBinding(WXEntryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a Button, naming
        // the field in its message.
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @Override
    public void unbind() {
        WXEntryActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ok = null;
    }
}
