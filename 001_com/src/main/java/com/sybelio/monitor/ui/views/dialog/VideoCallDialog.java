/*
 * Shows an incoming video call banner at the top of the screen for one device and turns the user's
 * choice into call signals. init builds a window 90dp high spanning most of the screen width,
 * setDevName and setDeviceUid supply the caller, and show wires the answer and hang-up buttons.
 * Answering sends signal 0 through the device's camera wrapper and opens VideoCallActivity with
 * videoState 0. Hanging up, or any dismissal not made through dismissDialog, sends -2. A tap on
 * the banner outside the buttons can open VideoCallActivity with videoState 2. The
 * otherCancellation flag tells the dismiss listener which dismissals have already handled the
 * call.
 */
package com.sybelio.monitor.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.VideoCallActivity;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.views.OvalImageView;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class VideoCallDialog implements View.OnTouchListener {
    private Dialog dialog;

    private OvalImageView iv_headSculpture;
    private TextView tv_callDevName;
    private ImageView img_putThrough;
    private ImageView img_hangUp;
    private RelativeLayout rl_parent;

    private Activity context;
    private boolean ClickBlankCancellation = true;
    /**
     * True means the close came from dismissDialog, so the dismiss listener must not send a second
     * hang-up. Only init clears it.
     */
    private boolean otherCancellation = false;

    /**
     * Y of the last press, in the root view's own coordinates, compared on release.
     */
    private int startTouchY;

    private String devName;
    private String deviceUid;

    public VideoCallDialog(Activity context) {
        this.context = context;
    }

    /**
     * Must run before setDevName and show, since both use views or the dialog created here.
     * Returns null when inflation fails.
     */
    public VideoCallDialog init() {
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.video_call_dialog_layout, null);
        } catch (InflateException e) {
            return null;
        }
        iv_headSculpture = view.findViewById(R.id.iv_headSculpture);
        tv_callDevName = view.findViewById(R.id.tv_callDevName);
        img_putThrough = view.findViewById(R.id.img_putThrough);
        img_hangUp = view.findViewById(R.id.img_hangUp);
        rl_parent = view.findViewById(R.id.rl_parent);
        // The root view only sees touches that its child buttons do not consume, so this handler
        // covers taps on the banner body.
        view.setOnTouchListener(this);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);


        // The width is 90% of the shorter screen side, so it fits in either orientation; on a
        // 1080x2340 screen that is 1080 * 0.9 = 972 px.
        int size = (int) (Math.min(QMUIDisplayHelper.getScreenWidth(context),
                QMUIDisplayHelper.getScreenHeight(context)) * 0.9);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Pinned to the top centre, 15dp below the top edge and 90dp tall, so it reads as a
            // banner rather than a centred dialog.
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;//新位置X坐标
            lp.y = QMUIDisplayHelper.dp2px(context, 15);////新位置Y坐标
            lp.width = size;//宽度
            lp.height = QMUIDisplayHelper.dp2px(context, 90);//高度
            dialogWindow.setAttributes(lp);
        }
        otherCancellation = false;
        return this;
    }

    /**
     * Writes to the name view right away, so init must have succeeded. The name is also kept for
     * the extras passed to VideoCallActivity.
     */
    public VideoCallDialog setDevName(String devName) {
        this.devName = devName;
        tv_callDevName.setText(devName);
        return this;
    }

    public boolean isShow() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }


    public void dismissDialog() {
        otherCancellation = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initView() {
        // dismissDialog runs first so the flag is set before the dismiss listener fires and no -2
        // is sent. The call is then marked processed whether or not a device id is known.
        img_putThrough.setOnClickListener(view -> {
            dismissDialog();
            MessageHandler.videoProcessed();
            if (!TextUtils.isEmpty(deviceUid)) {
                if (context == null ||context.isFinishing()) return;
                // Signal 0 goes to the device before the call screen opens; with an empty
                // deviceUid nothing is sent and no activity starts.
                CameraManager.getInstance().getCameraWrapper(deviceUid).sendVideoCallMsg(0);
                Intent videoCallingActivity = new Intent(context, VideoCallActivity.class);
                videoCallingActivity.putExtra("devUid", deviceUid);
                videoCallingActivity.putExtra("videoState", 0);
                videoCallingActivity.putExtra("devName", devName);
                context.startActivity(videoCallingActivity);
            }
        });
        // hangUp sends -2 before dismissDialog sets the flag, so the dismiss listener skips and
        // the device gets exactly one hang-up signal.
        img_hangUp.setOnClickListener(view -> {
            hangUp();
            dismissDialog();
        });
    }

    /**
     * Sends -2 only when a device id is set, so an empty or null deviceUid makes this a no-op and
     * the call is not marked processed.
     */
    private void hangUp() {
        if (!TextUtils.isEmpty(deviceUid)) {
            MessageHandler.videoProcessed();
            CameraManager.getInstance().getCameraWrapper(deviceUid).sendVideoCallMsg(-2);
        }
    }

    /**
     * Needs a successful init. It does nothing when the activity is finishing, so the banner is
     * never attached to a closing window.
     */
    public void show() {
        if (!context.isFinishing()) {
            DebugUtils.debug("dialog activity is not finish:" + context.getClass().getName());
            initView();
            dialog.setCanceledOnTouchOutside(ClickBlankCancellation);
            dialog.show();
            // Catches closes that did not go through dismissDialog, such as the back key or an
            // outside touch while ClickBlankCancellation is true, and treats them as a hang-up.
            dialog.setOnDismissListener(di -> {
                if (otherCancellation) return;
                hangUp();
            });
        } else {
            DebugUtils.debug("dialog activity is finish:" + context.getClass().getName());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int y = (int) event.getY();
                DebugUtils.debug("Up startTouchY:" + startTouchY);
                DebugUtils.debug("Up y:" + y);
                int yc = startTouchY - y;
                double asin = Math.asin(yc);
                if (!(asin <= 8)) {
                    break;
                }
                if (context == null ||context.isFinishing()) return true;
                // Opens the call screen with videoState 2 and the stored device id and name;
                // unlike the answer button, no signal is sent to the device here.
                Intent videoCallingActivity = new Intent(context, VideoCallActivity.class);
                videoCallingActivity.putExtra("devUid", deviceUid);
                videoCallingActivity.putExtra("videoState", 2);
                videoCallingActivity.putExtra("devName", devName);
                context.startActivity(videoCallingActivity);
                dismissDialog();
                break;
            case MotionEvent.ACTION_MOVE:

                int m = (int) event.getY();
                if (startTouchY - m > 110) {
                    if (isShow()) {
                        DebugUtils.debug("上滑取消dialog显示");
                    }
                }
                break;
        }
        return true;
    }

    public VideoCallDialog setClickBlankCancellation(boolean ClickBlankCancellation) {
        this.ClickBlankCancellation = ClickBlankCancellation;
        return this;
    }

    /**
     * Only stores the id, so unlike setDevName it can be called before init. It must be set before
     * any button is tapped for signals to be sent.
     */
    public VideoCallDialog setDeviceUid(String deviceUid) {
        this.deviceUid= deviceUid;
        return this;
    }
}
