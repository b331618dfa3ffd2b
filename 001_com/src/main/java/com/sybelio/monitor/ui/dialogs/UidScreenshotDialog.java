/*
 * Builds a dialog that shows a device QR code with its UID and name on a fixed 270 dp square area,
 * and can render that area to a Bitmap. init must run before show or getBitmap can produce
 * anything, since it inflates the layout and creates the dialog. show only displays the dialog
 * when the context is an AppCompatActivity that is not finishing.
 */
package com.sybelio.monitor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybelio.monitor.R;
import com.sybelio.monitor.utils.ScreenshotUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class UidScreenshotDialog {
    private Context context;
    private Dialog dialog;
    private RelativeLayout rl_screenshot;
    private ImageView img_qrCode;
    private TextView tv_devUID;
    private TextView tv_devName;

    public UidScreenshotDialog(Context context) {
        this.context = context;
    }


    public UidScreenshotDialog init(Bitmap qrCodeBitmap, String devUid, String devName) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_device_qrcode_screen_pircture, null);
        rl_screenshot = (RelativeLayout) view.findViewById(R.id.rl_screenshot);
        img_qrCode = (ImageView) view.findViewById(R.id.img_qrCode);
        tv_devUID = (TextView)view.findViewById(R.id.tv_devUID);
        tv_devName = (TextView)view.findViewById(R.id.tv_devName);
        img_qrCode.setImageBitmap(qrCodeBitmap);
        tv_devUID.setText(context.getString(R.string.DeviceUidNumber) + devUid);
        // Falls back to the UID when the name is null or empty, so a device named "" is labelled
        // by its UID.
        String name = "";
        if (!TextUtils.isEmpty(devName)) {
            name = devName;
        } else {
            name = devUid;
        }
        tv_devName.setText(context.getString(R.string.DeviceUidNumberName) + name);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        //设置截图区域宽高
        rl_screenshot.setLayoutParams(new FrameLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 270), QMUIDisplayHelper.dp2px(context, 270)));

        return this;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        // Returns null when init has not run yet.
        if (context != null && rl_screenshot != null) {
            bitmap = ScreenshotUtils.getBitmap(context, rl_screenshot);
        }
        return bitmap;
    }

    public void show() {
        // The dialog never shows for other context types, and it is also skipped for a finishing
        // activity so no window opens over a host that is closing.
        if (context != null && context instanceof AppCompatActivity) {
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDismiss(){
        boolean isShow = false;
        if (dialog != null) {
            isShow = dialog.isShowing();
        }
        return isShow;
    }
}
