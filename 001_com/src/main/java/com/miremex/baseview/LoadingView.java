/*
 * Wraps a Dialog that shows a rotating icon over a message. showLoading must run first: it
 * inflates the layout, creates the dialog and loads the animation, and setLoadingDismissListen,
 * setTipMsg and show all act on what it builds. dismissDialog sets otherCancellation so the
 * listener callbacks are skipped for dismissals made through code, leaving them for cancels and
 * dismissals by the user.
 */
package com.miremex.baseview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.miremex.iosdialog.R;
import com.miremex.iosdialog.onDismissListen;

import io.reactivex.disposables.Disposable;

public class LoadingView {
    private Context context;
    private Display display;

    private RelativeLayout container;
    private TextView tv_msg;
    private ImageView img_icon;

    private Dialog dialog;
    private Animation rotateAnimation;

    private boolean isShow = true;
    /**
     * Set once dismissDialog runs and never cleared, so after that the listener is no longer
     * called for this instance.
     */
    private boolean otherCancellation = false;
    /**
     * Applied to the dialog in show, so it must be set before show to take effect.
     */
    private boolean ClickBlankCancellation = true;

    private Disposable subscribe;


    public LoadingView(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    public LoadingView showLoading(){
        if(this.context==null){
            // Without a context nothing can be inflated; a call chained on the result gets null in
            // that case.
            return null;
        }
        return init(R.layout.big_loading_view,R.anim.loading_rotation_animation,this.context.getResources().getDrawable(R.drawable.loading_chrysanthemum));
    }

    private LoadingView init(@LayoutRes int layout,@AnimRes int animResId,Drawable drawable) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        this.container = view.findViewById(R.id.container);
        this.tv_msg = view.findViewById(R.id.tv_msg);
        this.img_icon = view.findViewById(R.id.img_icon);

        this.dialog = new Dialog(context, R.style.LoadingStyle);
        // The message box is then sized to 40% of the display width, for example 432 px on a 1080
        // px wide screen, with its height wrapping the content.
        this.dialog.setContentView(view);

        // 调整 DIAO
        this.container.setLayoutParams(
                new FrameLayout.LayoutParams((int) (this.display.getWidth() * 0.4),
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        this.rotateAnimation = AnimationUtils.loadAnimation(context, animResId);
        // A linear interpolator keeps the rotation speed constant over the whole animation.
        LinearInterpolator lin = new LinearInterpolator();
        this.rotateAnimation.setInterpolator(lin);

        // 图片
        this.img_icon.setBackground(drawable);

        this.tv_msg.setText(R.string.Loading);

        return this;
    }


    public LoadingView setLoadingDismissListen(final onDismissListen listener){
        // Needs showLoading first, since dialog is created there. A user cancel such as back press
        // or an outside touch fires onCancel and then the dismiss callback, so the listener can
        // receive both for one close.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!otherCancellation) {
                    listener.onDismiss();
                    dialog.dismiss();
                }
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!otherCancellation) {
                    listener.onCancel();
                }
            }
        });
        return this;
    }

    public LoadingView setTipMsg(String msg){
        // Null or empty messages keep the default loading text set in init.
        if(!TextUtils.isEmpty(msg)){
            if(this.tv_msg!=null){
                this.tv_msg.setText(msg);
            }
        }
        return this;
    }
    public void show() {
        // Only shows for an AppCompatActivity context that is not finishing; any other context
        // shows nothing.
        if (!(this.context instanceof AppCompatActivity) || ((AppCompatActivity) this.context).isFinishing()) {
            return;
        }
        // The animation starts on each show and runs until dismissDialog clears it.
        if (this.img_icon != null && this.rotateAnimation != null) {
            this.img_icon.startAnimation(this.rotateAnimation);
        }
        this.dialog.setCanceledOnTouchOutside(this.ClickBlankCancellation);
        this.dialog.show();
    }

    public void dismissDialog() {
        // Set before dismissing so the listeners see it and stay silent.
        this.otherCancellation = true;
        if (this.img_icon != null) {
            this.img_icon.clearAnimation();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.dialog == null) {
            return false;
        }
        return this.dialog.isShowing();
    }

    public LoadingView setClickBlankCancellation(boolean clickBlankCancellation) {
        ClickBlankCancellation = clickBlankCancellation;
        return this;
    }
}
