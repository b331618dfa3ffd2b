package com.sybelio.monitor.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades and slides of the live screens' overlays.
 */
public class AnimatorUtil {
    private static final AnimatorUtil INSTANCE = new AnimatorUtil();

    public static AnimatorUtil getInstance() {
        return INSTANCE;
    }

    /** Makes the view visible and fades it in over the given time. */
    public void fadeInView(View view, long duration) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    /** Fades the view out over the given time, then hides it. */
    public void fadeOutView(View view, long duration) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    /** Slides the view up from below its height into place. */
    public void scrollerYShowAnimation(View view, long duration, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", Math.max(view.getHeight(), 1), 0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Slides the view down out of place, then hides it. */
    public void scrollerYHideAnimation(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, Math.max(view.getHeight(), 1));
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0f);
            }
        });
        animator.start();
    }
}
