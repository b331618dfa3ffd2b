/*
 * A TextureView that turns touches into pan, pinch-zoom, swipe and click input, once
 * setIsCanTouch(true) has been called. One finger drags the pivot, so zoomed content pans. Two
 * fingers scale the view between 1 and SCALE_MAX. At scale 1, swipes are reported to an
 * OnMoveListener, and a short tap calls performClick. All gestures share the finger count and the
 * per-gesture maxima, and ACTION_UP clears them.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.sybelio.monitor.port.view.scaleMoveListen;
import com.sybelio.monitor.utils.DebugUtils;

public class ScaleView extends TextureView implements View.OnTouchListener {

    public static final float SCALE_MAX = 4.0f;
    private static final float SCALE_MIN = 1.0f;

    private OnMoveListener moveListener;           //移动监听
    private boolean verticalReverse;               //垂直方向是否翻转
    private boolean horizontalReverse;             //水平方向是否翻转
    private scaleMoveListen onScaleMoveListen;

    //触摸事件
    private boolean isCanTouch = false;     //控制是否可触摸

    /**
     * Fingers currently down. ACTION_DOWN sets it to 1, each pointer down adds 1, each pointer up
     * subtracts 1, and ACTION_UP sets it to 0.
     */
    private int point_num = 0;

    /**
     * Finger spacing at the previous pinch step. It is first taken when the second finger lands.
     */
    private double oldDist = 0;
    private double moveDist = 0;

    private double moveX = 0;
    private double moveY = 0;
    private double downX = 0;
    private double downY = 0;
    private double moveRawX = 0;
    private double moveRawY = 0;

    /**
     * Down point minus current point, so positive when the finger moves left or up.
     */
    private float lessX;
    private float lessY;
    /**
     * Largest absolute offset seen in this gesture, used by the tap test on ACTION_UP.
     */
    private float maxMovex;
    private float maxMovey;
    /**
     * Most fingers seen in this gesture. Once it reaches 2, one-finger pan, swipe and click stay
     * off until ACTION_UP.
     */
    private int maxNum;
    /**
     * Offset already added to the pivot, so each move adds only the new part.
     */
    private float lastLessX;
    private float lastLessY;

    private float currentScale = 1.0f;

    /**
     * Last point used for swipe detection.
     */
    private float tempX, tempY;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view listens to itself, so touches reach onTouch before the view's own onTouchEvent.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unhandled here, so the view's onTouchEvent gets it.
        if (!isCanTouch) return false;
        // The mask strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                point_num = 1;
                downX = event.getX();
                downY = event.getY();

                tempX = (float) downX;
                tempY = (float) downY;
                lastLessX = 0;
                lastLessY = 0;

                break;
            case MotionEvent.ACTION_POINTER_UP:
                point_num--;
                break;
            case MotionEvent.ACTION_MOVE:
                if (point_num == 1 && maxNum < 2) {
                    lessX = (float) (downX - event.getX());
                    lessY = (float) (downY - event.getY());
                    maxMovex = Math.abs(lessX) > maxMovex ? Math.abs(lessX) : maxMovex;
                    maxMovey = Math.abs(lessY) > maxMovey ? Math.abs(lessY) : maxMovey;
                    moveX = event.getX();
                    moveY = event.getY();
                    // lessX/lessY are measured from the down point; past the 2 px dead zone only
                    // the part not yet applied is added to the pivot.
                    if (Math.abs(lessX) > 2 || Math.abs(lessY) > 2) {
                        moveRawX = event.getRawX();
                        moveRawY = event.getRawY();
                        // Example: down at x 100, move to 90 gives lessX 10 and moves the pivot by
                        // 10. A move to 85 gives lessX 15 and adds only 5.
                        setSelfPivot(lessX - lastLessX, lessY - lastLessY);
                        lastLessX = lessX;
                        lastLessY = lessY;
                    }

                    // Exact float compare. It holds because resets store exactly SCALE_MIN.
                    if (getScale() == SCALE_MIN && moveListener != null) {
                        float offsetX = (float) Math.abs(moveX - tempX);
                        float offsetY = (float) Math.abs(moveY - tempY);
                        // The 10 px threshold is checked per move event, because tempX/tempY are
                        // replaced after each event. The larger axis decides the direction.
                        // Example: (100,100) to (115,104) reports RIGHT, or LEFT if
                        // horizontalReverse. A downward finger reports UP unless verticalReverse
                        // is set.
                        if (offsetX > 10 || offsetY > 10) {
                            if (offsetX > offsetY) {
                                if ((moveX - tempX) > 0) {
                                    moveListener.onMove(horizontalReverse ? OnMoveListener.LEFT : OnMoveListener.RIGHT);
                                } else {
                                    moveListener.onMove(horizontalReverse ? OnMoveListener.RIGHT : OnMoveListener.LEFT);
                                }
                            } else {
                                if ((moveY - tempY) > 0) {
                                    moveListener.onMove(verticalReverse ? OnMoveListener.DOWN : OnMoveListener.UP);
                                } else {
                                    moveListener.onMove(verticalReverse ? OnMoveListener.UP : OnMoveListener.DOWN);
                                }
                            }
                        }

                        tempX = (float) moveX;
                        tempY = (float) moveY;
                    }
                } else if (point_num == 2) {
                    moveDist = spacing(event);
                    double diff = moveDist - oldDist;
                    oldDist = moveDist;
                    // oldDist follows the spacing on each move and the current scaleX is the
                    // base, so only the change since the last move is added. Example: width 1000,
                    // fingers 200 px further apart gives +0.2 in total.
                    float zoomValue = (float) (getScaleX() + (diff / getWidth()));
                    // A result above SCALE_MAX leaves the scale unchanged. A result below
                    // SCALE_MIN snaps to SCALE_MIN. Listeners hear only the value that was
                    // applied.
                    if (zoomValue > SCALE_MIN && zoomValue <= SCALE_MAX) {
                        setScale(zoomValue);
                        if (onScaleMoveListen != null) {
                            onScaleMoveListen.onScale(zoomValue);
                        }
                    } else if (zoomValue < SCALE_MIN) {
                        setScale(SCALE_MIN);
                        if (onScaleMoveListen != null) {
                            onScaleMoveListen.onScale(SCALE_MIN);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is one finger whose offset never reached 5 px on either axis.
                if (maxNum < 2 && maxMovex < 5 && maxMovey < 5) {
                    performClick();
                }

                point_num = 0;
                downY = downX = 0;
                lessX = 0;
                lessY = 0;
                maxNum = 0;
                maxMovey = 0;
                maxMovex = 0;
                tempX = 0;
                tempY = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Taking the spacing here keeps the first pinch move from counting the whole
                // distance between the fingers as growth.
                oldDist = spacing(event);
                point_num++;
                DebugUtils.debug("point_num" + point_num);
                maxNum = point_num > maxNum ? point_num : maxNum;
                break;
        }
        return true;
    }

    /**
     * Moves the pivot by the given offset and clamps it to 0..width and 0..height. Example: pivot
     * (50,50) in a 100x100 view plus (-70,20) gives (0,70).
     */
    private void setSelfPivot(float lessX, float lessY) {
        float x = getPivotX() + lessX;
        float y = getPivotY() + lessY;
        if (x < 0 && y < 0) {
            x = 0;
            y = 0;
        } else if (x >= 0 && y < 0) {
            if (x > getWidth())
                x = getWidth();
            y = 0;
        } else if (x < 0 && y >= 0) {
            if (y > getHeight())
                y = getHeight();
            x = 0;
        } else {
            if (x > getWidth())
                x = getWidth();
            if (y > getHeight())
                y = getHeight();
        }
        setPivot(x, y);
    }

    /**
     * Distance between pointers 0 and 1. It is 0 whenever the pointer count isn't exactly 2.
     */
    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    public void setPivot(float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
    }

    /**
     * Keeps currentScale in step with scaleX/scaleY. getScale reads the field, not the view.
     */
    public void setScale(float scale) {
        currentScale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * currentScale is reset here too, so getScale() returns 1.
     */
    public void setInitScale() {
        currentScale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        // Puts the pivot back at the centre, using integer halves of the size.
        setPivot(getWidth() / 2, getHeight() / 2);
    }

    public float getScale() {
        return currentScale;
    }

    public void setIsCanTouch(boolean isTouchEnable) {
        isCanTouch = isTouchEnable;
    }

    public void setMoveListener(OnMoveListener listener, boolean verticalOrientationReverse, boolean horizontalOrientationReverse) {
        moveListener = listener;
        verticalReverse = verticalOrientationReverse;
        horizontalReverse = horizontalOrientationReverse;
    }

    public void setOnScaleMoveListen(scaleMoveListen onScaleMoveListen) {
        this.onScaleMoveListen = onScaleMoveListen;
    }

    /**
     * Direction codes passed to onMove. The caller picks them after applying the reverse flags.
     */
    public interface OnMoveListener {
        /** 上*/
        int UP = 1;
        /** 下 */
        int DOWN = 2;
        /** 左 */
        int LEFT = 3;
        /** 右 */
        int RIGHT = 6;

        void onMove(int direction);
    }
}
