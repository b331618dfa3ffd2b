/*
 * A view that inflates an image and a message, then once a second on the main thread swaps the
 * message between two strings and replays a short wobble on the image. The timer subscription is
 * created in init, restarted on attach only if none is running, and disposed on detach. This stops
 * ticks from touching views that are no longer attached.
 */
package com.sybelio.monitor.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.monitor.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TaskCheckInView extends RelativeLayout {

    public ImageView img;
    private TextView tv_msg;
    private ObjectAnimator animator;
    private boolean changeImgSrc;
    private Disposable disposable;

    public TaskCheckInView(Context context) {
        super(context, null);
        init(context, null);
    }

    public TaskCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskCheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_check_in_view, this, true);
        img = view.findViewById(R.id.img);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(context.getString(R.string.TaskStr));
        img.setImageResource(R.drawable.task_check_in);
        // Rotation keyframes in degrees: 6, -8, 8, then back to 0, played over 600 ms.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(ROTATION, 6f, -8f, 8f, 0);
        animator = ObjectAnimator.ofPropertyValuesHolder(img, propertyValuesHolder);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Ticking starts at construction, before attachment. onAttachedToWindow then sees a live
        // subscription and does not start a second one.
        startTicking(context);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A subscription disposed in onDetachedFromWindow is replaced here, so the view ticks
        // again after it is re-attached.
        if (disposable == null || disposable.isDisposed()) {
            startTicking(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void startTicking(Context context) {
        // Observable.interval first emits after 1000 ms on RxJava's computation scheduler.
        // observeOn moves the text and animation work to the main thread.
        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (tv_msg != null) {
                // changeImgSrc starts false, so the first tick shows CenterStr and the next shows
                // TaskStr.
                tv_msg.setText(context.getString(changeImgSrc ? R.string.TaskStr : R.string.CenterStr));
                changeImgSrc = !changeImgSrc;
            }
            if (animator != null) {
                animator.start();
            }
        });

    }

}
