/*
 * A SurfaceView that sends every touch to a GestureDetector with itself as the listener. Each
 * gesture callback does nothing, and each one that returns a value returns false.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class TouchSurfaceView extends SurfaceView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;

    private static final int FLING_MIN_DISTANCE = 20;
    private static final int FLING_MIN_VELOCITY = 200;
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;

    public TouchSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public TouchSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The result comes from the detector. Since onDown returns false, the down event is
        // reported unhandled and the view's own onTouchEvent runs.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returning false here makes the detector report the down event as not consumed.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {

    }

    /**
     * Returns false without acting, so flings are left unhandled.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }



}
