/*
 * Extends Lottie's animation view so that animations loaded from a URL go through a task this
 * class tracks, and a failed load falls back to the asset name from the layout's lottie_fileName
 * attribute. setAnimationFromUrl builds a task with LottieCompositionFactory.fromUrl and passes it
 * to setCompositionTask. That method clears the current composition, detaches the listeners from
 * any earlier task, and attaches loadedListener and failureListener to the new one. On success the
 * composition is applied. On failure the error is logged, and setAnimation(fileName) runs if a
 * name was read.
 */
package com.oblatix.adsdk.biz.loader.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.oblatix.adsdk.R;
import com.oblatix.adsdk.util.LogUtil;

public class EZLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "EZLottieAnimationView";
    /**
     * Applies a composition once the tracked task delivers it. It is detached in cancelLoaderTask,
     * so a task that has been replaced cannot overwrite a newer animation.
     */
    private final LottieListener<LottieComposition> loadedListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition composition) {
            setComposition(composition);
        }
    };

    private final LottieListener<Throwable> failureListener = new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable result) {
            result.printStackTrace();
            LogUtil.d(TAG, "Unable to parse composition");
            // Fall back to the file name given in the layout attributes
            if(null != fileName){
                setAnimation(fileName);
            }
        }
    };
    /**
     * Latest URL task, kept only so its listeners can be removed when another load starts.
     */
    private LottieTask<LottieComposition> compositionTask;
    /**
     * Stays null when the attribute is absent or the view runs in the layout editor, and then a
     * failed URL load has no fallback.
     */
    private String fileName;

    public EZLottieAnimationView(Context context) {
        super(context);
        init(null);
    }

    public EZLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EZLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void clearComposition() {
        if(getDrawable() instanceof LottieDrawable) {
            ((LottieDrawable) getDrawable()).clearComposition();
        }
    }

    /**
     * attrs is null when the one-argument constructor is used, so only theme defaults are
     * consulted.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LottieAnimationView);
        if (!isInEditMode() && ta.hasValue(R.styleable.LottieAnimationView_lottie_fileName)) {
            fileName = ta.getString(R.styleable.LottieAnimationView_lottie_fileName);
        }
        ta.recycle();
    }

    /**
     * The old frame is cleared first so it does not show while loading. cancelLoaderTask must run
     * before the field is reassigned because it reads the field; in the other order the old task
     * would keep both listeners.
     */
    private void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        clearComposition();
        cancelLoaderTask();
        this.compositionTask = compositionTask
                .addListener(loadedListener)
                .addFailureListener(failureListener);
    }

    /**
     * Sets the animation from a URL.
     * This will load and deserialize the file asynchronously.
     */
    @Override
    public void setAnimationFromUrl(String url) {
        setCompositionTask(LottieCompositionFactory.fromUrl(getContext(), url));
    }

    /**
     * Only the listeners are removed: the old task may still finish, but its result and errors are
     * ignored.
     */
    private void cancelLoaderTask() {
        if (compositionTask != null) {
            compositionTask.removeListener(loadedListener);
            compositionTask.removeFailureListener(failureListener);
        }
    }
}
