package com.miremex.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a download's progress in percent with a cancel button. Call init() first, then build().
 */
public class DownloadProgressDialog {
    private final Context context;
    private final Display display;
    private Dialog dialog;
    private TextView msgTv, nameTv, percentTv;
    private ProgressBar progressBar;
    private Button cancelBtn;
    private DownloadListen downloadListen;

    public DownloadProgressDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DownloadProgressDialog init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_download_progress_dialog, null);
        LinearLayout container = view.findViewById(R.id.download_container);
        msgTv = view.findViewById(R.id.download_msg);
        nameTv = view.findViewById(R.id.download_name);
        progressBar = view.findViewById(R.id.download_progress);
        percentTv = view.findViewById(R.id.download_percent);
        cancelBtn = view.findViewById(R.id.download_cancel);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (downloadListen != null) {
                downloadListen.cancelDownload();
            }
        });
        return this;
    }

    /**
     * @param msg  where the file will be saved
     * @param name the file's name or address
     */
    public DownloadProgressDialog build(String msg, String name) {
        msgTv.setText(msg);
        nameTv.setText(name);
        setProgress(0);
        return this;
    }

    /** Called when the user cancels the download. */
    public DownloadProgressDialog setDownloadListen(DownloadListen downloadListen) {
        this.downloadListen = downloadListen;
        return this;
    }

    /** Called whenever the dialog closes, cancelled or not. */
    public DownloadProgressDialog setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /** @param progress percent done, 0 to 100 */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        percentTv.setText(value + "%");
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void show() {
        if (context instanceof AppCompatActivity && ((AppCompatActivity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }
}
