/*
 * Circular countdown widget that draws a ring sweeping around a filled background circle, with the
 * remaining seconds plus a unit suffix in the centre and then an end text. Attributes are read
 * once at construction. They fix colours, sizes, the start angle and whether the ring fills or
 * empties. onMeasure makes the view square, onSizeChanged derives the ring bounds, and onDraw
 * paints from currentAngle and displayText, which start() drives through two linear animators of
 * equal length. When the countdown ends, the listener's splash ad controller is closed and its ad
 * listener is told.
 */
package com.quamenia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quamenia.R;
import com.quamenia.ad.AdPlatform;
import com.quamenia.ad.SplashAdBridge;
import com.quamenia.ad.SplashAdController;
import com.quamenia.listener.OnSplashAdListener;

import java.lang.reflect.Field;

public class CountDownView extends View {
    public static final int defaultArcColor = Color.parseColor("#3C3F41");
    public static final int defaultBgColor = Color.parseColor("#55B2E5");
    /**
     * Set by start() and cleared on end, cancel or detach; while it is true a second start() call
     * does nothing.
     */
    public boolean running = false;

    // 属性变量
    public int viewSize;           // 当前View的尺寸（自动测量）
    /**
     * 1 makes the ring sweep grow from 0 to 360 degrees; any other value makes it shrink from 360
     * to 0.
     */
    public int retreatType;        // 退缩类型
    /**
     * Codes 1 to 4 pick start angle -180, -90, 0 or 90 degrees (left, top, right, bottom on the
     * canvas); any other value falls back to -180.
     */
    public int location;           // 动画开始位置
    public int circleRadius;       // 圆半径
    public float arcWidth;        // 圆环宽度
    public int textSize;           // 文字大小
    public int textColor;          // 文字颜色
    public int arcColor;           // 圆环颜色
    public int bgColor;            // 背景颜色
    /**
     * Countdown length in whole seconds; the animation lasts loadingTime * 1000 ms and the text
     * counts from this value down to 0.
     */
    public int loadingTime;        // 动画时长
    public String loadingTimeUnit;  //后缀
    public String loadingEndText;  //结束文字

    // 绘制相关对象
    public Paint bgPaint;          // 背景画笔
    public Paint arcPaint;         // 圆弧画笔
    public Paint textPaint;        // 文字画笔
    public RectF arcBounds;        // 圆弧边界

    // 动画相关
    public AnimatorSet animatorSet;
    /**
     * Sweep passed to drawArc, not an end angle: the arc runs from startAngle through this many
     * degrees.
     */
    public float currentAngle;     // 当前绘制角度
    public String displayText;     // 当前显示文字（倒计时秒数）
    public float startAngle;       // 动画起始角度
    public float animFrom;         //动画变化从哪个值
    public float animTo;           //动画变化到哪个值

    // 回调接口
    public interface LoadingFinishListener {
    }

    /**
     * Cast to SplashAdBridge when the countdown ends, so any listener set here must be one.
     */
    public LoadingFinishListener loadingFinishListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the attributes with defaults (radius 25dp, ring 3dp, text 14dp, 3 seconds) and builds
     * the three paints. The TypedArray is recycled in finally, so it is returned even if a read
     * throws. Derived state follows: the start angle comes from location and the sweep range from
     * retreatType. currentAngle is set to animFrom, so the first draw shows an empty ring for type
     * 1 and a full ring otherwise.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

            retreatType = a.getInt(R.styleable.CountDownView_cd_retreat_type, 1);
            location = a.getInt(R.styleable.CountDownView_cd_location, 1);
            circleRadius = (int) a.getDimension(R.styleable.CountDownView_cd_circle_radius, dpToPx(context, 25));
            arcWidth = a.getDimension(R.styleable.CountDownView_cd_arc_width, dpToPx(context, 3));
            arcColor = a.getColor(R.styleable.CountDownView_cd_arc_color, defaultArcColor);
            textSize = (int) a.getDimension(R.styleable.CountDownView_cd_text_size, dpToPx(context, 14));
            textColor = a.getColor(R.styleable.CountDownView_cd_text_color, Color.BLACK);
            bgColor = a.getColor(R.styleable.CountDownView_cd_bg_color, defaultBgColor);

            loadingTime = a.getInteger(R.styleable.CountDownView_cd_animator_time, 3);
            loadingTimeUnit = a.getString(R.styleable.CountDownView_cd_animator_time_unit);
            loadingTimeUnit = TextUtils.isEmpty(loadingTimeUnit) ? "" : loadingTimeUnit;
            loadingEndText = "关闭";

            // A negative duration falls back to 3 seconds; 0 is kept and gives a countdown that
            // ends at once.
            if (loadingTime < 0) {
                loadingTime = 3;
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // 初始化画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        switch (location) {
            case 1:
                startAngle = -180;
                break;
            case 2:
                startAngle = -90;
                break;
            case 3:
                startAngle = 0;
                break;
            case 4:
                startAngle = 90;
                break;
            default:
                startAngle = -180;
                break;
        }

        if (retreatType == 1) {
            animFrom = 0;
            animTo = 360;
        } else {
            animFrom = 360;
            animTo = 0;
        }

        currentAngle = animFrom;

        // Text shown before start(), e.g. loadingTime 3 with unit "s" gives "3s".
        updateText(loadingTime);

        setBackgroundResource(android.R.color.transparent);
    }

    /**
     * 设置结束文字
     */
    public void setLoadingEndText(String loadingEndText) {
        // Null or empty restores the default end text; the value is only shown once the countdown
        // ends.
        this.loadingEndText = TextUtils.isEmpty(loadingEndText) ? "关闭" : loadingEndText;
    }

    /**
     * 单位文字设置
     */
    public void setLoadingTimeUnit(String loadingTimeUnit) {
        // Refreshes the text at once but does not invalidate, so the change shows on the next
        // draw.
        this.loadingTimeUnit = TextUtils.isEmpty(loadingTimeUnit) ? "" : loadingTimeUnit;
        updateText(loadingTime);
    }

    /**
     * 设置动画时长（秒）
     */
    public void setLoadingTime(int time) {
        // Negative times are ignored. The new time is only used by the next start(); a running
        // countdown keeps its old duration.
        if (time < 0) return;
        this.loadingTime = time;
        updateText(loadingTime);
    }

    /**
     * 设置加载完成回调
     */
    public void setOnLoadingFinishListener(LoadingFinishListener listener) {
        this.loadingFinishListener = listener;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is the ring diameter plus horizontal padding and one stroke width, e.g.
        // radius 50px, stroke 6px and no padding give 106px. resolveSize fits it to the parent's
        // spec, and the smaller side is used for both axes so the view is square.
        int defaultSize = circleRadius * 2
                + getPaddingLeft() + getPaddingRight()
                + (int) arcWidth;

        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);

        viewSize = Math.min(width, height);
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化圆弧边界
        float halfArcWidth = arcWidth / 2;
        // Inset by half the stroke so the stroke, centred on these bounds, stays inside the view.
        // Built from viewSize set in onMeasure; onDraw relies on it already existing.
        arcBounds = new RectF(
                halfArcWidth,
                halfArcWidth,
                viewSize - halfArcWidth,
                viewSize - halfArcWidth
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background radius viewSize/2 - arcWidth meets the ring's inner edge: with viewSize
        // 106 and stroke 6, the ring covers radii 47 to 53 and the fill ends at 47.
        float cx = viewSize / 2f;
        float cy = viewSize / 2f;

        // 绘制背景圆
        canvas.drawCircle(cx, cy, viewSize / 2f - arcWidth, bgPaint);

        // 绘制圆弧
        canvas.drawArc(arcBounds, startAngle, currentAngle, false, arcPaint);

        // 绘制文字（考虑基线对齐）
        float textMetrics = textPaint.descent() + textPaint.ascent();
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to centre the glyphs, e.g. ascent -30 and descent 8 give cy + 11.
        float textY = cy - textMetrics / 2;
        canvas.drawText(displayText, cx, textY, textPaint);
    }

    /**
     * Builds a fresh animator set on each call. When running is false, any earlier set has already
     * ended or been cancelled, so cancelling it here only drops it and its listeners.
     */
    public void start() {
        if (running) return;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }

        running = true;

        // Both animators take the set's duration and linear timing, so ring and seconds stay in
        // step.
        ValueAnimator arcAnimator = ValueAnimator.ofFloat(animFrom, animTo);
        arcAnimator.setInterpolator(new LinearInterpolator());
        arcAnimator.addUpdateListener(animation -> {
            currentAngle = (Float) animation.getAnimatedValue();
            invalidate();
        });

        // Counts from loadingTime to 0, e.g. 3 seconds steps the text through 3, 2, 1 and 0 before
        // the end text replaces it.
        ValueAnimator textAnimator = ValueAnimator.ofInt(loadingTime, 0);
        textAnimator.setInterpolator(new LinearInterpolator());
        textAnimator.addUpdateListener(this::onTick);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(arcAnimator, textAnimator);
        animatorSet.setDuration(loadingTime * 1000L);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                running = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                running = false;

                // Replaces the last number with the end text and redraws.
                displayText = loadingEndText;
                invalidate();

                // The bridge's controller is closed, and its splash listener, when set, gets
                // onClose for QUAMENIA.
                if (loadingFinishListener != null) {
                    SplashAdController controller = ((SplashAdBridge) loadingFinishListener).controller;
                    controller.close();
                    OnSplashAdListener splashAdListener = controller.splashAdListener;
                    if (splashAdListener != null) {
                        splashAdListener.onClose(AdPlatform.QUAMENIA);
                    }
                }
            }
        });

        try {
            // Forces the process-wide animator duration scale to 1, so the countdown lasts
            // loadingTime real seconds even when the device animation scale is changed or off.
            // This affects every ValueAnimator in the process. Any failure is only logged, and the
            // countdown then runs at the current scale.
            Field mDurationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
            mDurationScaleField.setAccessible(true);
            mDurationScaleField.setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        animatorSet.start();
    }

    private void onTick(ValueAnimator valueAnimator) {
        // The value from ofInt is a boxed Integer, unboxed here.
        int time = (int) valueAnimator.getAnimatedValue();
        updateText(time);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so detaching does not run onAnimationEnd and close
        // the ad; running is reset so a later start() works.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
            running = false;
        }
    }

    public final void updateText(int time) {
        // e.g. time 2 with unit "s" gives "2s"; no redraw is requested here.
        displayText = time + loadingTimeUnit;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 25dp at density 1.5 gives 37.5 + 0.5 =
        // 38px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
