/*
 * Forwards text and result toasts to MainToastUtil, using App.context whenever no context is
 * passed, all with short duration.
 */
package com.sybelio.monitor.utils;

import android.content.Context;
import android.widget.Toast;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;

public class ToastUtil {

    public static void showToast(Context context, String text){
        MainToastUtil.showTxtToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text){
        MainToastUtil.showTxtToast(App.context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Takes a string resource id, not text.
     */
    public static void showToast(int textId){
        MainToastUtil.showTxtToast(App.context, textId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, boolean isSuccess) {
        try {
            String message = "";
            if (isSuccess) {
                // The given context only resolves the message; the toast itself is shown with
                // App.context.
                message = context.getString(R.string.SettingSuccess);
            } else {
                message = context.getString(R.string.SettingFailed);
            }
            // Any Throwable, including a missing resource, is printed and swallowed, so no toast
            // appears.
            MainToastUtil.showIconHToast(App.context, message, isSuccess ? MainToastUtil.TOAST_TYPE.SUCCESS : MainToastUtil.TOAST_TYPE.FAILURE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置结果图标弹窗
     */
    public static void showToast(boolean isSuccess) {
        try {
            int stringId;
            if (isSuccess) {
                // Passes the string id rather than resolved text, leaving the lookup to
                // MainToastUtil; success and failure also pick the matching icon type.
                stringId = R.string.SettingSuccess;
            } else {
                stringId = R.string.SettingFailed;
            }
            MainToastUtil.showIconHToast(App.context, stringId, isSuccess ? MainToastUtil.TOAST_TYPE.SUCCESS : MainToastUtil.TOAST_TYPE.FAILURE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
