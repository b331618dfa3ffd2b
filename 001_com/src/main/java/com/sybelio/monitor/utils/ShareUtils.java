/*
 * Shares a saved image or video with other apps through an ACTION_SEND intent, after wrapping the
 * file in a FileProvider content uri. shareMedia checks the activity and the file and shows
 * shareFaildMsg on failure, and shareImg builds and launches the intent.
 */
package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;

import java.io.File;

public class ShareUtils {
    public static void shareMedia(Activity context,String mediaPath,String shareFaildMsg,boolean isImg){
        if (context==null||context.isFinishing()){
            return;
        }
        File file = new File(mediaPath);
        if (!file.exists()) {
            MainToastUtil.showIconHToast(context, shareFaildMsg, MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, which ends in the catch and the failure toast.
        try {
            //高版本 content://的uri才能发到其他应用
            Uri fileUri = FileProvider.getUriForFile(App.context, "com.sybelio.monitor.fileProvider", file);
            // Passes fixed, non-empty subject and text, so on this path both extras are always
            // set.
            ShareUtils.shareImg(context, App.context.getString(R.string.share), "subject", "content", fileUri,isImg);
        } catch (Exception e) {
            e.printStackTrace();
            MainToastUtil.showIconHToast(context, shareFaildMsg, MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    /**
     * Returns silently when the uri is null. With a null or empty title, the intent is started
     * without a chooser.
     */
    public static void shareImg(Activity context, String title, String subject, String content, Uri imgUri,boolean isImg) {
        if (imgUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isImg){
            intent.setType("image/*");
        }else {
            intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        if (subject != null && !subject.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (content != null && !content.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // Checked here as well, because callers other than shareMedia get no earlier check.
        if (context!=null&&!context.isFinishing()){
            if (title != null && !title.isEmpty()) {
                context.startActivity(Intent.createChooser(intent, title));
            } else {
                context.startActivity(intent);
            }
        }
    }
}
