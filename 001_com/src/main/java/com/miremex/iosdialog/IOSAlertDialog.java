package com.miremex.iosdialog;

import android.content.Context;
import android.view.View;

/**
 * The app's alert dialog: KhjNewAlertDialog's builder, with each setter returning this type so
 * chains keep it.
 */
public class IOSAlertDialog extends KhjNewAlertDialog {

    public IOSAlertDialog(Context context) {
        super(context);
    }

    @Override
    public IOSAlertDialog init() {
        super.init();
        return this;
    }

    @Override
    public IOSAlertDialog setIosDialogDismissListen(final onDismissListen onDismissListen) {
        super.setIosDialogDismissListen(onDismissListen);
        return this;
    }

    @Override
    public IOSAlertDialog setIosDialogDismissListen(boolean bool, final onDismissListen onDismissListen) {
        super.setIosDialogDismissListen(bool, onDismissListen);
        return this;
    }

    @Override
    public IOSAlertDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IOSAlertDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public IOSAlertDialog setMsg(String msg, int colorId, int textSize, int height) {
        super.setMsg(msg, colorId, textSize, height);
        return this;
    }

    @Override
    public IOSAlertDialog setGravity(int gravity) {
        super.setGravity(gravity);
        return this;
    }

    @Override
    public IOSAlertDialog setMessageLayoutGravity(int gravity) {
        super.setMessageLayoutGravity(gravity);
        return this;
    }

    @Override
    public IOSAlertDialog setCancelable(boolean flag) {
        super.setCancelable(flag);
        return this;
    }

    @Override
    public IOSAlertDialog setTitleTextSize(float size) {
        super.setTitleTextSize(size);
        return this;
    }

    @Override
    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public IOSAlertDialog setPositiveButton(String text, int colorId, int textSize, int height, final View.OnClickListener listener) {
        super.setPositiveButton(text, colorId, textSize, height, listener);
        return this;
    }

    @Override
    public IOSAlertDialog setPositiveButton(String text, final ActionListener actionListener) {
        super.setPositiveButton(text, actionListener);
        return this;
    }

    @Override
    public IOSAlertDialog setPositiveButton(String text, final DialogClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public IOSAlertDialog setNegativeButton(String text, boolean bool, final View.OnClickListener listener) {
        super.setNegativeButton(text, bool, listener);
        return this;
    }

    @Override
    public IOSAlertDialog setNegativeButton(String text, final ActionListener actionListener) {
        super.setNegativeButton(text, actionListener);
        return this;
    }

    @Override
    public IOSAlertDialog setCommitDelay(final int timeMaxDown) {
        super.setCommitDelay(timeMaxDown);
        return this;
    }

    @Override
    public IOSAlertDialog setClickBlankCancellation(boolean flag) {
        super.setClickBlankCancellation(flag);
        return this;
    }
}
