/*
 * A cross-shaped direction pad drawn from two bitmaps: a base image and an up-arm highlight that
 * onDraw rotates to mark whichever arm is touched. onMeasure scales both images to the measured
 * width and makes the view square. On touch-down, checkLocation maps the touch angle to an arm and
 * stores it in location. If a long-click listener is set, a Task is also posted to run 500 ms
 * later. When the Task runs, it marks that arm in mHasPerformedLongPress and fires the long-click
 * callback. On release, setActionUp reads that flag to choose between the click callback and the
 * long-click-end callback.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybelio.monitor.R;

/**
 * 类说明：方向按钮
 */
public class DirectionView extends View {
    /**
     * Scaled copies of the drawables, rebuilt by init on every measure pass; onDraw and
     * checkLocation read them, so they are only usable after the first onMeasure.
     */
    private Bitmap bmpDirectionNormal;
    private Bitmap bmpDirectionUpPressed;
    private Drawable drawableDirectionNormal;
    private Drawable drawableDirectionUpPressed;
    private static final String TAG = DirectionView.class.getSimpleName();
    private static final int LOCATION_ALL = 0;
    private static final int LOCATION_UP = 1;
    private static final int LOCATION_DOWN = 2;
    private static final int LOCATION_LEFT = 3;
    private static final int LOCATION_RIGHT = 4;
    /**
     * One flag per LOCATION_* value (0 to 4), so location indexes it directly; true means the
     * pending Task ran for that arm during the current press.
     */
    private Boolean[] mHasPerformedLongPress = {false, false, false, false, false};
    /**
     * Arm currently pressed; LOCATION_ALL means nothing is pressed and only the base image is
     * drawn.
     */
    private int location = LOCATION_ALL;
    private Paint paint = new Paint();
    // 是否允许有长按
    private boolean isAllowLong = true;

    /**
     * All three listeners are optional: the click and long-click-end ones are null-checked in
     * setActionUp, and the Task is only posted when the long-click listener is set.
     */
    private OnMultiClickListener onMultiClickListener;
    private OnMultiLongClickEndListener onMultiLongClickEndListener;
    private OnMultiLongClickListener onMultiLongClickListener;

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so super.setEnabled runs only on a real
        // change.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
    }

    public DirectionView(Context context) {
        super(context);
        // Made in code, without attributes: the live view's images.
        drawableDirectionNormal = context.getDrawable(R.drawable.direction_default);
        drawableDirectionUpPressed = context.getDrawable(R.drawable.baby_direction_view_up);
    }

    public DirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor loads the two drawables from the attributes. init casts both to
     * BitmapDrawable, so both attributes must reference bitmap drawables.
     */
    public DirectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // 拿到资源ID的数组
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DirectionView);
        drawableDirectionNormal = typedArray.getDrawable(0);
        drawableDirectionUpPressed = typedArray.getDrawable(1);
        typedArray.recycle();
    }

    private void init(int w, int h) {
        // Both casts need BitmapDrawable instances, and both drawables must already be set before
        // the first measure.
        Bitmap bmpNormal = ((BitmapDrawable) drawableDirectionNormal).getBitmap();
        Bitmap bmpPressed = ((BitmapDrawable) drawableDirectionUpPressed).getBitmap();

        // 缩放比例
        int oriW = bmpNormal.getWidth();
        // 都缩放成一样比例的，所以以宽度为基准
        float scale = Float.valueOf(w) / Float.valueOf(oriW);
        // The same factor goes to both images so the highlight lines up with the base at origin
        // 0,0. Example: a 200 px wide source measured at 600 px gives scale 3.0.
        this.bmpDirectionNormal = this.scaleBmp(bmpNormal, scale);
        this.bmpDirectionUpPressed = this.scaleBmp(bmpPressed, scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is read but never used for sizing: the view is forced to width by width.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Runs on every measure pass, so the bitmaps are recreated each time. A zero width gives
        // scale 0, which scaleBmp replaces with 1.
        init(width, height);
        // direction图片 以宽为基准
        setMeasuredDimension(width, width);
    }

    /**
     * For EXACTLY, returns the spec size. Otherwise it returns 354 px plus horizontal padding,
     * capped at the spec size for AT_MOST. Example: AT_MOST 300 with 10 px padding per side gives
     * min(374, 300) = 300.
     */
    private int measureWidth(int measureSpec) {
        int defaultWidth = 354;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            defaultWidth = defaultWidth + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(defaultWidth, size);
            } else {
                return defaultWidth;
            }
        }
    }

    /**
     * Same rule as measureWidth, using vertical padding.
     */
    private int measureHeight(int measureSpec) {
        int defaultHeight = 354;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            defaultHeight = defaultHeight + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(defaultHeight, size);
            } else {
                return defaultHeight;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight is always drawn over the base image. Rotating about the view centre turns
        // the up highlight into another arm: 180 degrees gives down, -90 (counter-clockwise) gives
        // left, and 90 gives right.
        if (location == LOCATION_ALL) {
            drawBitmap(canvas, 0, 0, bmpDirectionNormal);
        } else if (location == LOCATION_UP) {
            drawBitmap(canvas, 0, 0, bmpDirectionNormal);
            drawBitmap(canvas, 0, 0, bmpDirectionUpPressed);
        } else if (location == LOCATION_DOWN) {
            drawBitmap(canvas, 0, 0, bmpDirectionNormal);
            canvas.rotate(180, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            drawBitmap(canvas, 0, 0, bmpDirectionUpPressed);
        } else if (location == LOCATION_LEFT) {
            drawBitmap(canvas, 0, 0, bmpDirectionNormal);
            canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            drawBitmap(canvas, 0, 0, bmpDirectionUpPressed);
        } else if (location == LOCATION_RIGHT) {
            drawBitmap(canvas, 0, 0, bmpDirectionNormal);
            canvas.rotate(90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            drawBitmap(canvas, 0, 0, bmpDirectionUpPressed);
        }
    }

    /*
     *  @param canvas
     * @param left    坐标
     * @param top
     * @param bitmap
     */
    public void drawBitmap(Canvas canvas, int left, int top, Bitmap bitmap) {
        // Draws the bitmap at its own size, top-left corner at left/top, with the shared paint.
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断view是否移动出自己的区域
        int[] locations = new int[2];
        // The screen bounds are rebuilt on each event, so ACTION_MOVE can compare raw screen
        // coordinates against them.
        getLocationOnScreen(locations);
        RectF rectView = new RectF(locations[0], locations[1], locations[0] + getMeasuredWidth(), locations[1] + getMeasuredHeight());
        // When enabled, every action is consumed so the later MOVE and UP events arrive; when
        // disabled, false leaves the event unconsumed.
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 点击事件
                    location = checkLocation(event);
                    invalidate();
                    // 重置长按，防止长按之后不能第二次短按
                    setActionDown(location);
                    // 绑定长按事件
                    if (onMultiLongClickListener != null) {
                        // Only one Task reference is kept; each new press replaces it, and UP,
                        // CANCEL and leaving the view remove it.
                        checkForLongClick(location);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起手指事件
                    setActionUp(location);
                    location = LOCATION_ALL;
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // After a cancel, setActionUp is only reached when the long press already ran.
                    // Therefore a cancel never reports a short click, only a long-click end.
                    removeCallbacks(task);
                    if (mHasPerformedLongPress[location]) {
                        setActionUp(location);
                    }
                    location = LOCATION_ALL;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the view's screen rectangle ends the press as if released, so a
                    // short press reports a click here. Later moves outside then call
                    // setActionUp(LOCATION_ALL), which only removes the callback, and the final UP
                    // reports nothing.
                    if (!rectView.contains(event.getRawX(), event.getRawY())) {
                        setActionUp(location);
                        location = LOCATION_ALL;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    setActionUp(location);
                    location = LOCATION_ALL;
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    // 长按事件
    private class Task implements Runnable {
        /**
         * Captured when the Task is created, so the callback names the arm pressed at that moment.
         */
        int location;

        public Task(int relative) {
            this.location = relative;
        }

        @Override
        public void run() {
            // The flag is set even when isAllowLong is false, so that release then fires neither
            // the click nor the long-click-end callback.
            mHasPerformedLongPress[this.location] = true;
            if (isAllowLong) {
                switch (location) {
                    case LOCATION_UP:
                        // The listener is not null-checked here; the Task is only posted when the
                        // listener was set at touch-down.
                        onMultiLongClickListener.onUpLongClick();
                        break;
                    case LOCATION_DOWN:
                        onMultiLongClickListener.onDownLongClick();
                        break;
                    case LOCATION_LEFT:
                        onMultiLongClickListener.onLeftLongClick();
                        break;
                    case LOCATION_RIGHT:
                        onMultiLongClickListener.onRightLongClick();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    private Task task;

    private void checkForLongClick(int relativePosition) {
        task = new Task(relativePosition);
        // Runs the Task on the view's thread after 500 ms unless it is removed first.
        postDelayed(task, 500);// 500毫秒算长时间
    }

    private int checkLocation(MotionEvent event) {
        // 以控件中心坐标建立平面直角坐标系
        float x = event.getX();
        float y = event.getY();
        // The origin is the centre of the scaled base image. y1 is negated because screen y grows
        // downward, so angles run counter-clockwise from the right arm. Example: a touch 50 px
        // straight above the centre gives atan2(50, 0) = 90 degrees, which is up.
        int offsetX = bmpDirectionNormal.getWidth() / 2;
        int offsetY = bmpDirectionNormal.getHeight() / 2;
        float x1 = x - offsetX;
        float y1 = y - offsetY;

        int location;
        // 计算角度
        double angle = Math.atan2(-y1, x1) * 180 / Math.PI;
        // Maps the range -180 to 180 onto 0 to 360; for example, -90 becomes 270, which falls in
        // the bottom sector.
        if (angle < 0) {
            angle = 360 + angle;
        }

        // 划分的四个区域范围
        int[] leftSector = {135, 225};
        int[] topSector = {45, 135};
        int[] bottomSector = {225, 315};
        // The right sector wraps past 0 degrees, so it is tested with || rather than &&. All
        // bounds are exclusive, so exactly 45, 135, 225 or 315 degrees gives LOCATION_ALL. A touch
        // at the exact centre gives atan2(0, 0) = 0, which counts as right.
        int[] rightSector = {315, 45};

        if (angle > topSector[0] && angle < topSector[1]) {
            location = LOCATION_UP;
        } else if (angle > leftSector[0] && angle < leftSector[1]) {
            location = LOCATION_LEFT;
        } else if (angle > bottomSector[0] && angle < bottomSector[1]) {
            location = LOCATION_DOWN;
        } else if (angle > rightSector[0] || angle < rightSector[1]) {
            location = LOCATION_RIGHT;
        } else {
            location = LOCATION_ALL;
        }

        return location;
    }

    private void setActionDown(int relativePosition) {
        mHasPerformedLongPress[relativePosition] = false;
    }

    // 抬起时回调
    private void setActionUp(int relativePosition) {
        // Stays false, so equals(hasTaskLong) means the long press did not run and
        // equals(!hasTaskLong) means it did.
        boolean hasTaskLong = false;

        // Removed first, so the long press cannot fire after the finger is up.
        getHandler().removeCallbacks(task);

        switch (relativePosition) {
            case LOCATION_UP:
                // If no long press ran, the click callback fires. If one ran and isAllowLong is
                // true, the long-click-end callback fires instead. A null click listener with no
                // long press reports nothing.
                if (onMultiClickListener != null && mHasPerformedLongPress[relativePosition].equals(hasTaskLong)) {
                    onMultiClickListener.onUpClick();
                } else if (onMultiLongClickEndListener != null && mHasPerformedLongPress[relativePosition].equals(!hasTaskLong) && isAllowLong) {
                    onMultiLongClickEndListener.onUpLongClickEnd();
                }
                break;

            case LOCATION_LEFT:
                if (onMultiClickListener != null && mHasPerformedLongPress[relativePosition].equals(hasTaskLong)) {
                    onMultiClickListener.onLeftClick();
                } else if (onMultiLongClickEndListener != null && mHasPerformedLongPress[relativePosition].equals(!hasTaskLong) && isAllowLong) {
                    onMultiLongClickEndListener.onLeftLongClickEnd();
                }
                break;

            case LOCATION_RIGHT:
                if (onMultiClickListener != null && mHasPerformedLongPress[relativePosition].equals(hasTaskLong)) {
                    onMultiClickListener.onRightClick();
                } else if (onMultiLongClickEndListener != null && mHasPerformedLongPress[relativePosition].equals(!hasTaskLong) && isAllowLong) {
                    onMultiLongClickEndListener.onRightLongClickEnd();
                }
                break;

            case LOCATION_DOWN:
                if (onMultiClickListener != null && mHasPerformedLongPress[relativePosition].equals(hasTaskLong)) {
                    onMultiClickListener.onDownClick();
                } else if (onMultiLongClickEndListener != null && mHasPerformedLongPress[relativePosition].equals(!hasTaskLong) && isAllowLong) {
                    onMultiLongClickEndListener.onDownLongClickEnd();
                }
                break;

            // Nothing was pressed, so release reports nothing.
            case LOCATION_ALL:
                break;

            default:
                break;
        }
    }


    /**
     * Factors of zero or below become 1, keeping the original size. Filtering (true) smooths the
     * scaled pixels.
     */
    private Bitmap scaleBmp(Bitmap bmp, float scale) {
        float oriScale = 1.0f;
        oriScale = scale <= 0 ? oriScale : scale;
        Matrix matrix = new Matrix();
        matrix.postScale(oriScale, oriScale);

        return Bitmap.createBitmap(bmp, 0, 0,
                bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Read both when the Task runs and at release. When false, a long press still suppresses the
     * click, but neither long-press callback fires.
     */
    public void setIsAllowLong(boolean isAllowLong) {
        this.isAllowLong = isAllowLong;
    }

    /**
     * Short-press callbacks, one per arm, called from setActionUp on release.
     */
    public interface OnMultiClickListener {

        void onLeftClick();

        void onRightClick();

        void onUpClick();

        void onDownClick();
    }

    /**
     * Called by Task once a press on an arm has lasted 500 ms.
     */
    public interface OnMultiLongClickListener {
        void onLeftLongClick();

        void onRightLongClick();

        void onUpLongClick();

        void onDownLongClick();
    }

    /**
     * Called on release after a long press has run, provided isAllowLong is true.
     */
    public interface OnMultiLongClickEndListener {
        void onLeftLongClickEnd();

        void onRightLongClickEnd();

        void onUpLongClickEnd();

        void onDownLongClickEnd();
    }

    public void setOnMultiClickListener(OnMultiClickListener onMultiClickListener) {
        this.onMultiClickListener = onMultiClickListener;
    }

    public void setOnMultiLongClickEndListener(OnMultiLongClickEndListener onMultiLongClickEndListener) {
        this.onMultiLongClickEndListener = onMultiLongClickEndListener;
    }

    public void setOnMultiLongClickListener(OnMultiLongClickListener onMultiLongClickListener) {
        this.onMultiLongClickListener = onMultiLongClickListener;
    }
}
