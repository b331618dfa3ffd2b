package com.miremex.uitoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miremex.iosdialog.R;

/**
 * The app's toasts: plain text, or an icon (success, failure, info) beside (H) or above (V) the
 * text. Callable from any thread; the toast is shown on the main thread.
 */
public class MainToastUtil {

    public enum TOAST_TYPE {
        SUCCESS, FAILURE, INFO
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showTxtToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(() -> Toast.makeText(app, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static void showTxtToast(Context context, int msgId, int duration) {
        if (context != null) {
            showTxtToast(context, context.getString(msgId), duration);
        }
    }

    public static void showIconHToast(Context context, String msg, TOAST_TYPE type) {
        showIconToast(context, msg, type, LinearLayout.HORIZONTAL);
    }

    public static void showIconHToast(Context context, int msgId, TOAST_TYPE type) {
        if (context != null) {
            showIconHToast(context, context.getString(msgId), type);
        }
    }

    public static void showIconVToast(Context context, String msg, TOAST_TYPE type) {
        showIconToast(context, msg, type, LinearLayout.VERTICAL);
    }

    public static void showIconVToast(Context context, int msgId, TOAST_TYPE type) {
        if (context != null) {
            showIconVToast(context, context.getString(msgId), type);
        }
    }

    private static void showIconToast(Context context, String msg, TOAST_TYPE type, int orientation) {
        if (context == null || msg == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(() -> {
            float density = app.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout layout = new LinearLayout(app);
            layout.setOrientation(orientation);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(0xCC, 0, 0, 0));
            background.setCornerRadius(8 * density);
            layout.setBackground(background);

            ImageView icon = new ImageView(app);
            icon.setImageResource(iconOf(type));
            int size = (int) (24 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            if (orientation == LinearLayout.HORIZONTAL) {
                iconParams.rightMargin = pad / 2;
            } else {
                iconParams.bottomMargin = pad / 2;
            }
            layout.addView(icon, iconParams);

            TextView text = new TextView(app);
            text.setTextColor(Color.WHITE);
            text.setTextSize(15);
            text.setText(msg);
            layout.addView(text);

            Toast toast = new Toast(app);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    private static int iconOf(TOAST_TYPE type) {
        if (type == TOAST_TYPE.SUCCESS) {
            return R.drawable.success_icon;
        } else if (type == TOAST_TYPE.FAILURE) {
            return R.drawable.failure_icom;
        }
        return R.drawable.white_info_icon;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
