/*
 * Help page with a title bar, a QR image and a support-contact line. A long press on the image
 * decodes the gzh_icon drawable and saves it as a JPEG. It then asks the media scanner to index
 * the file, shows a toast and launches an external scanner screen through toWeChatScanDirect. The
 * contact text is built from HTML with a colored address, and a long press on it copies the
 * address to the clipboard.
 */
package com.sybelio.monitor.ui.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_HelpQr)
    ImageView iv_HelpQr;
    @BindView(R.id.tv_QQemail)
    TextView tv_QQemail;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar.setTitle(R.string.commonHelp);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());

        // Any exception from decoding or saving is caught and logged here, so a failed save shows
        // no toast and opens no scanner.
        iv_HelpQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    Bitmap scan_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gzh_icon);
                    saveFile(scan_bitmap, true);
                }catch (Exception e){
                    e.printStackTrace();
                    DebugUtils.debug("devlog", "HelpActivity setOnLongClickListener Exception = " + e);
                }
                // Returning true consumes the long press, so no normal click is delivered
                // afterwards.
                return true;
            }
        });

        // Html.fromHtml joins the two string resources around a font span, so the address between
        // them is drawn in the given color.
        tv_QQemail.setText(Html.fromHtml(
                getString(R.string.SuggestEmail)+
                "<font color='#4E71F3'>support@vendor.example</font>"+
                        getString(R.string.ClickLongCopy)
        ));

        tv_QQemail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CopyToClipboard(mContext, "support@vendor.example");
                return true;
            }
        });
    }

    /**
     * Writes the bitmap under the DCIM/Camera/AppPhotos folder of external storage and throws on
     * any I/O failure; fromScan picks the toast text and whether the scanner is launched.
     */
    public void saveFile(Bitmap bm, boolean fromScan) throws Exception {
        String dirStr= Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File dir= new File(dirStr, "AppPhotos");
        if (!dir.exists()) {
            // mkdirs creates any missing parent folders; its result is not checked, so a failure
            // shows up when the stream is opened.
            dir.mkdirs();
        }
        // Naming the file by the current time in milliseconds gives a new name for each save, for
        // example 1700000000000.jpg.
        String fileName= System.currentTimeMillis()+".jpg";
        File file= new File(dir, fileName);
        FileOutputStream out= new FileOutputStream(file);
        // Quality 100 is the highest JPEG setting.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();

        // The MEDIA_SCANNER_SCAN_FILE broadcast with a file URI asks the system to index the new
        // image so gallery apps can list it.
        App.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));

        // With fromScan true the ImageSave message is shown and the scanner is opened next; with
        // false only SaveSuccess is shown.
        if (fromScan == true) {
            MainToastUtil.showIconHToast(mContext, getString(R.string.ImageSave), MainToastUtil.TOAST_TYPE.SUCCESS);
        } else {
            MainToastUtil.showIconHToast(mContext, getString(R.string.SaveSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        }

        if (fromScan == true) {
            toWeChatScanDirect(mContext);
        }

    }

    /**
     * Static so it needs only a Context; if the component cannot be started, the exception is
     * logged and nothing else happens.
     */
    public static void toWeChatScanDirect(Context context) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context, and CLEAR_TOP
            // brings the target screen forward in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {
            DebugUtils.debug("devlog", "HelpActivity toWeChatScanDirect Exception = " + e);
        }
    }

    /**
     * A null context does nothing and shows no toast.
     */
    public void CopyToClipboard(Context context, String content) {
        if (context != null) {
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText(content);
            MainToastUtil.showIconHToast(context, getString(R.string.CopySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_help;
    }
}
