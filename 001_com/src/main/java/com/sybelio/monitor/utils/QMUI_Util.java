/*
 * Lazily created single instance that shows a confirmation dialog with cancel and commit buttons
 * and a larger, centred title. The second null check inside the lock stops two threads that both
 * passed the first check from each creating an instance.
 */
package com.sybelio.monitor.utils;

import android.content.Context;
import android.view.Gravity;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class QMUI_Util {
    private static  QMUI_Util qmui_util;
    public static QMUI_Util getSingle(){
        if (qmui_util == null){
            synchronized (QMUI_Util.class){
                if (qmui_util == null){
                    qmui_util = new QMUI_Util();
                }
            }
        }
        return qmui_util;
    }
    public void showMessageDialogBuilder(String title, String message, QMUIDialogAction.ActionListener cancelListener, QMUIDialogAction.ActionListener commitListener,Context context){
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(title)
                .setMessage(message)
                .addAction(0, R.string.cancel, QMUIDialogAction.ACTION_PROP_NEGATIVE, cancelListener)
                .addAction(0, R.string.commit, QMUIDialogAction.ACTION_PROP_POSITIVE, commitListener);
        QMUIDialog dialog = builder.create();
        // The title view is found after create has built the dialog's views and before show;
        // setTextSize(20) is in scaled pixels.
        android.widget.TextView titleView = dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        dialog.show();
    }
}
