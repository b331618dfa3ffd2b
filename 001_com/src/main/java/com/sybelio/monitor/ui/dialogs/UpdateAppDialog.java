/*
 * Builds and shows an update prompt on a plain Dialog, with a version label, a titled change list
 * and cancel and confirm buttons. The constructor only stores the context and display. init must
 * run next, because it inflates the layout and creates the dialog that every setter and show use.
 * Setters return this so calls can chain. The shared otherCancellation flag lets the dismiss
 * callback tell a button press apart from any other dismissal.
 */
package com.sybelio.monitor.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miremex.iosdialog.onDismissListen;
import com.sybelio.monitor.R;

public class UpdateAppDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    /**
     * Either button sets this to true before it dismisses, so the dismiss listener skips its
     * callback when a button closes the dialog.
     */
    private boolean otherCancellation = false;
    private RelativeLayout rl_content;
    private TextView tv_versionCode, tv_updateContent;
    private LinearLayout ll_cancel, ll_confirm;
    private ImageView img_line;
    /**
     * Read only in show, so it must be set before show is called.
     */
    private boolean clickBlankCancellation = false; //点击屏幕外部取消dialog

    public UpdateAppDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show, since those use the views and dialog assigned
     * here.
     */
    public UpdateAppDialog init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.update_app_dialog_layout, null);
        tv_versionCode = view.findViewById(R.id.tv_versionCode);
        tv_updateContent = view.findViewById(R.id.tv_updateContent);
        ll_cancel = view.findViewById(R.id.ll_cancel);
        ll_confirm = view.findViewById(R.id.ll_confirm);
        img_line = view.findViewById(R.id.img_line);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public UpdateAppDialog setCancelable(boolean cancellation) {
        dialog.setCancelable(cancellation);
        return this;
    }

    public UpdateAppDialog setVersionCode(String versionCode) {
        this.tv_versionCode.setText(versionCode);
        return this;
    }

    public UpdateAppDialog setUpdateContent(String updateContent) {
        // Prefixes the localized heading and a newline, so "Fix crash" appears on its own line
        // below the heading.
        String title = context.getString(R.string.UpdateContent) + "\n";
        tv_updateContent.setText(title + updateContent);
        return this;
    }

    public UpdateAppDialog setClickCancel(final View.OnClickListener onClickCancel) {
        // The flag is set before dismiss because dismiss triggers the dismiss listener, which
        // checks it.
        ll_cancel.setOnClickListener(v -> {
            otherCancellation = true;
            dialog.dismiss();
            onClickCancel.onClick(v);
        });
        return this;
    }

    /**
     * When isNeedCallBack is false, no listener is installed. Otherwise listen fires only for
     * dismissals not caused by the two buttons, such as dismissDialog, or back press and outside
     * touch when those are enabled.
     */
    public UpdateAppDialog setDialogDismissListen(boolean isNeedCallBack, final onDismissListen listen) {
        if (!isNeedCallBack) {
            return this;
        }
        dialog.setOnDismissListener(dialog -> {
            if (!otherCancellation) {
                listen.onDismiss();
                UpdateAppDialog.this.dialog.dismiss();
            }
        });
        return this;
    }

    public UpdateAppDialog setCanCancel(boolean isCanCancel) {
        // Passing true changes nothing, so this method can hide the cancel button and its divider
        // but cannot restore them.
        if (!isCanCancel) {
            ll_cancel.setVisibility(View.GONE);
            img_line.setVisibility(View.GONE);
        }
        return this;
    }

    public UpdateAppDialog setClickCommit(final View.OnClickListener onClickCommit) {
        ll_confirm.setOnClickListener(v -> {
            otherCancellation = true;
            dialog.dismiss();
            onClickCommit.onClick(v);
        });
        return this;
    }

    public void show() {
        // Nothing is shown unless the context is an AppCompatActivity that is not finishing, so no
        // window is attached to a closing activity.
        if (context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing()) {
            dialog.setCanceledOnTouchOutside(clickBlankCancellation);
            dialog.show();
        }
    }

    public boolean isShow() {
        // Returns false until init has created the dialog.
        if (this.dialog == null) {
            return false;
        }
        return this.dialog.isShowing();
    }

    public void dismissDialog() {
        if (this.dialog == null) {
            return;
        }
        this.dialog.dismiss();
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public UpdateAppDialog setClickBlankCancellation(boolean clickBlankCancellation) {
        this.clickBlankCancellation = clickBlankCancellation;
        return this;
    }
}
