/*
 * A selectable rectangle that the user can move around inside its parent or resize by its edges
 * and corners. Touches reach onTouch, which records the starting bounds and picks a drag direction
 * from where the finger landed. While the view is selected, delDrag turns each move into new
 * bounds through the edge helpers or center, clamped against the parent size saved in onMeasure.
 * onDraw paints the border and fill and, when selected, the corner icons in the rectangles that
 * onSizeChanged builds. The location getters report the box inset by offset, and ViewClickBack
 * receives center presses and cancel-icon taps.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sybelio.monitor.R;

import java.util.Calendar;

public class DragScaleView extends View implements View.OnTouchListener {

    /**
     * Working bounds of an edge or corner drag, in parent coordinates: copied from the view on
     * ACTION_DOWN, changed by the edge helpers on each move, then applied with layout; a center
     * drag does not use them.
     */
    public int oriLeft, oriRight, oriTop, oriBottom;

    // 用来记录拖动方向
    private final int TOP = 0x15;
    private final int LEFT = 0x16;
    private final int BOTTOM = 0x17;
    private final int RIGHT = 0x18;
    // 用来记录缩放方向
    private final int LEFT_TOP = 0x11;
    private final int RIGHT_TOP = 0x12;
    private final int LEFT_BOTTOM = 0x13;
    private final int RIGHT_BOTTOM = 0x14;
    /**
     * The direction codes differ from each other and from 0, the value dragDirection gets after a
     * release, so a move with no active drag matches no case in delDrag.
     */
    private final int CENTER = 0x19;

    //  最小缩放距
    private int minMargins = 0;

    //  最大点击的毫秒数
    private final int MAX_CLICK_DURATION = 200;

    private int fillAreaColor;

    // TouchEvent 的起始时间
    private long startClickTime;

    //  是否选中
    private boolean selStatus = false;

    // 上下左右四个拖动的靠边
    private Rect leftTopRect, rightTopRect,
            leftBottomRect, rightBottomRect;

    // 记录上次触屏位置
    protected int lastX, lastY;
    //  LeftTop  RightTop  LeftBottom  RightBottom
    private Drawable icLeftTop, icCancel, icLeftBottom, icRightBottom;
    protected Paint borderPaint, fillPaint;
    private float borderWidth;
    private int borderColor;
    // 记录拖动的方向
    private int dragDirection;
    /**
     * Pixels the box may extend past each parent edge, and the inset taken from each side by
     * getCutWidth, getCutHeight and the corner getters; with 25, a 400-pixel-wide view has a cut
     * width of 350.
     */
    private int offset = 25;
    private ViewClickBack viewClickBack;

    private RelativeLayout.LayoutParams mlp;

    /**
     * The view whose position the getters report; it is set to this by the first onDraw or to the
     * touched view by onTouch, and every location getter returns null before then.
     */
    private View view;

    /**
     * The minimum size is 15% of the display width with integer division first, so a 1080-pixel
     * display gives 1080 / 100 * 15 = 150.
     */
    protected void initScreenW_H(Context context, AttributeSet attrs) {
        minMargins = getResources().getDisplayMetrics().widthPixels / 100 * 15;
        if (attrs == null) {
            icLeftTop = ContextCompat.getDrawable(getContext(), R.drawable.ic_left_top);
            icLeftBottom = ContextCompat.getDrawable(getContext(), R.drawable.ic_left_bottom);
            icRightBottom = ContextCompat.getDrawable(getContext(), R.drawable.ic_right_bottom);
            icCancel = ContextCompat.getDrawable(getContext(), R.drawable.ic_cancel);
            fillAreaColor = getResources().getColor(R.color.transparent_main_color);
        } else {
            // Attribute index 0 is the fill color, 1 the cancel icon, 2 the left-bottom icon, 3
            // the left-top icon and 4 the right-bottom icon; each missing value falls back to the
            // same default as the attrs == null branch.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragScaleView);
            icLeftTop = ta.hasValue(3) ? ta.getDrawable(3) : ContextCompat.getDrawable(getContext(), R.drawable.ic_left_top);
            icLeftBottom = ta.hasValue(2) ? ta.getDrawable(2) : ContextCompat.getDrawable(getContext(), R.drawable.ic_left_bottom);
            icRightBottom = ta.hasValue(4) ? ta.getDrawable(4) : ContextCompat.getDrawable(getContext(), R.drawable.ic_right_bottom);
            icCancel = ta.hasValue(1) ? ta.getDrawable(1) : ContextCompat.getDrawable(getContext(), R.drawable.ic_cancel);
            fillAreaColor = ta.getColor(0, getResources().getColor(R.color.transparent_main_color));
            ta.recycle();
        }
    }

    // 父布局的宽和高
    protected int screenWidth, screenHeight;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这里在onMeasure中得到父view的宽高
        ViewGroup parentView = (ViewGroup) getParent();
        // The parent size is refreshed on each measure pass and bounds the clamps in bottom, right
        // and center; without a parent the previous values stay.
        if (parentView != null) {
            screenWidth = parentView.getWidth();
            screenHeight = parentView.getHeight();
        }
    }

    public DragScaleView(Context context) {
        super(context);
        borderColor = getContext().getResources().getColor(R.color.main_color);
        borderWidth = 3f;
        borderPaint = new Paint();
        fillPaint = new Paint();
        setOnTouchListener(this);
        // 初始化最小尺寸和图标
        initScreenW_H(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderColor = getContext().getResources().getColor(R.color.main_color);
        borderWidth = 3f;
        borderPaint = new Paint();
        fillPaint = new Paint();
        setOnTouchListener(this);
        initScreenW_H(context, attrs);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderColor = getContext().getResources().getColor(R.color.main_color);
        borderWidth = 3f;
        borderPaint = new Paint();
        fillPaint = new Paint();
        setOnTouchListener(this);
        initScreenW_H(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画出边框
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border and fill share one inset rectangle, and the fill is drawn second, so it covers
        // the inner half of the centered stroke.
        canvas.drawRect(31.0f, 31.0f, getWidth() - 31, getHeight() - 31, borderPaint);
        // 填充画出的边框
        fillPaint.setColor(fillAreaColor);
        fillPaint.setStrokeWidth(4);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(31.0f, 31.0f, getWidth() - 31, getHeight() - 31, fillPaint);
        if (selStatus) {
            if (leftTopRect != null) {
                icLeftTop.setBounds(leftTopRect);
                icLeftTop.draw(canvas);
            }
            if (rightTopRect != null) {
                icCancel.setBounds(rightTopRect);
                icCancel.draw(canvas);
            }
            if (leftBottomRect != null) {
                icLeftBottom.setBounds(leftBottomRect);
                icLeftBottom.draw(canvas);
            }
            if (rightBottomRect != null) {
                icRightBottom.setBounds(rightBottomRect);
                icRightBottom.draw(canvas);
            }
        }
        if (view == null) {
            view = this;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The handle rectangles are rebuilt on each size change because the right and bottom ones
        // are placed from the current width and height; the cancel rectangle is 48 pixels square
        // and the others are 20.
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化拖动区域
        leftTopRect = new Rect(21, 21, 41, 41);
        rightTopRect = new Rect(getWidth() - 58, 10, getWidth() - 10, 58);
        leftBottomRect = new Rect(20, getHeight() - 43, 40, getHeight() - 23);
        rightBottomRect = new Rect(getWidth() - 43, getHeight() - 43, getWidth() - 23, getHeight() - 23);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A selected view claims the gesture; otherwise the event is left to the view's own
        // onTouchEvent as well.
        view = v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press time, view bounds and raw screen position saved here are the base that
                // later moves and the tap check measure against.
                startClickTime = Calendar.getInstance().getTimeInMillis();
                oriLeft = v.getLeft();
                oriRight = v.getRight();
                oriTop = v.getTop();
                oriBottom = v.getBottom();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // 触摸点为当前点击
                dragDirection = getDirection(v, (int) event.getX(), (int) event.getY());
                // The center callback fires on each press in the center zone, selected or not, and
                // runs before selStatus is read at the end of this method, so a callback that
                // changes selection decides whether this event is consumed and dragged.
                if (dragDirection == CENTER) {
                    if (viewClickBack != null)
                        viewClickBack.clickCenterArea(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release less than 200 ms after the press counts as a tap, and only a tap that
                // began in the top-right zone reports clickCancelArea; this reads dragDirection
                // before delDrag clears it on the same ACTION_UP.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                // 判断是否是click事件
                if (clickDuration < MAX_CLICK_DURATION) {
                    if (viewClickBack != null)
                        if (dragDirection == RIGHT_TOP) {
                            viewClickBack.clickCancelArea(this);
                        }
                }
                break;
        }
        if (selStatus) {
            delDrag(v, event, event.getAction());
        }
        invalidate();
        return selStatus;
    }

    /**
     * 拖动绘制 View 的位置
     *
     * @param v
     * @param event
     * @param action
     */
    protected void delDrag(View v, MotionEvent event, int action) {
        // Deltas come from raw screen coordinates, which do not shift when the view is relaid out
        // during the drag, and lastX and lastY are updated after each move, so raw X going 500,
        // 510, 507 gives dx of 10 and then -3.
        switch (action) {
            // 处理拖动事件
            case MotionEvent.ACTION_MOVE:
                // 获取手指移动的距离
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                switch (dragDirection) {
                    case LEFT:
                        left(v, dx);
                        break;
                    case RIGHT:
                        right(v, dx);
                        break;
                    case BOTTOM:
                        bottom(v, dy);
                        break;
                    case TOP:
                        top(v, dy);
                        break;
                    case CENTER:
                        center(v, dx, dy);
                        break;
                    case LEFT_BOTTOM:
                        left(v, dx);
                        bottom(v, dy);
                        break;
                    case RIGHT_BOTTOM:
                        right(v, dx);
                        bottom(v, dy);
                        break;
                    case LEFT_TOP:
                        left(v, dx);
                        top(v, dy);
                        break;
                    case RIGHT_TOP:
                        right(v, dx);
                        top(v, dy);
                        break;
                }
                // The edge helpers only change the ori fields, so their result is applied here;
                // center lays the view out itself, and applying the ori values here would undo
                // that move.
                if (dragDirection != CENTER) {
                    // 应用位移
                    v.layout(oriLeft, oriTop, oriRight, oriBottom);
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            // After release dragDirection is 0, so it matches no direction until the next
            // ACTION_DOWN picks one.
            case MotionEvent.ACTION_UP:
                // 复位
                dragDirection = 0;
                break;
        }

    }


    /**
     * Classifies a view-local point by 50-pixel bands along each edge, testing corners first so a
     * point near two edges becomes a corner; for a 300 by 200 view, (280, 20) gives RIGHT_TOP,
     * (150, 180) gives BOTTOM and (150, 100) gives CENTER.
     */
    protected int getDirection(View v, int x, int y) {
        int left = v.getLeft();
        int right = v.getRight();
        int bottom = v.getBottom();
        int top = v.getTop();
        if (x < 50 && y < 50) {
            return LEFT_TOP;
        }
        if (y < 50 && right - left - x < 50) {
            return RIGHT_TOP;
        }
        if (x < 50 && bottom - top - y < 50) {
            return LEFT_BOTTOM;
        }
        if ((right - left - x) < 50 && (bottom - top - y) < 50) {
            return RIGHT_BOTTOM;
        }
        if (x < 50) {
            return LEFT;
        }

        if (y < 50) {
            return TOP;
        }

        if (right - left - x < 50) {
            return RIGHT;
        }

        if (bottom - top - y < 50) {
            return BOTTOM;
        }
        return CENTER;
    }

    /**
     * The bottom may sit at most offset pixels below the parent, then the height minus 2 * offset
     * must stay at least minMargins; the size rule runs last and wins, so with oriTop 100, offset
     * 25 and minMargins 150 the bottom cannot go above 300. right applies the same rules
     * horizontally.
     */
    private void bottom(View view, int dy) {
        oriBottom += dy;
        if (oriBottom > screenHeight + offset) {
            oriBottom = screenHeight + offset;
        }
        if (oriBottom - oriTop - offset * 2 < minMargins) {
            oriBottom = oriTop + offset * 2 + minMargins;
        }
    }

    private void right(View view, int dx) {
        oriRight += dx;
        if (oriRight > screenWidth + offset) {
            oriRight = screenWidth + offset;
        }
        if (oriRight - oriLeft - offset * 2 < minMargins) {
            oriRight = oriLeft + offset * 2 + minMargins;
        }
    }

    /**
     * The top may sit at most offset pixels above the parent; if the box would then be too small,
     * the top is set to oriBottom - 2 * offset - minMargins. left mirrors this with oriRight
     * fixed.
     */
    private void top(View view, int dy) {
        oriTop += dy;
        if (oriTop < -offset) {
            oriTop = -offset;
        }
        if (oriBottom - oriTop - offset * 2 < minMargins) {
            oriTop = oriBottom - offset * 2 - minMargins;
        }
    }

    private void left(View view, int dx) {
        oriLeft += dx;
        if (oriLeft < -offset) {
            oriLeft = -offset;
        }
        if (oriRight - oriLeft - offset * 2 < minMargins) {
            oriLeft = oriRight - offset * 2 - minMargins;
        }
    }

    /**
     * Moves the whole view by the deltas from its current layout position without resizing it: an
     * edge that passes the allowed offset beyond the parent is pinned and the opposite edge is
     * recomputed from the size. The right and bottom checks run last, so they win when the parent
     * is smaller than the view.
     */
    private void center(View view, int dx, int dy) {
        int left = view.getLeft() + dx;
        int top = view.getTop() + dy;
        int right = view.getRight() + dx;
        int bottom = view.getBottom() + dy;
        if (left < -offset) {
            left = -offset;
            right = left + view.getWidth();
        }
        if (right > screenWidth + offset) {
            right = screenWidth + offset;
            left = right - view.getWidth();
        }
        if (top < -offset) {
            top = -offset;
            bottom = top + view.getHeight();
        }
        if (bottom > screenHeight + offset) {
            bottom = screenHeight + offset;
            top = bottom - view.getHeight();
        }
        view.layout(left, top, right, bottom);
    }

    //  获取剪切宽
    public int getCutWidth() {
        return (getWidth() - offset * 2);
    }

    //  获取剪切高
    public int getCutHeight() {
        return (getHeight() - offset * 2);
    }

    //  获取占据父布局的位置
    public float[] getStartPointByParentPercentage() {
        // Returns the top-left corner as fractions of the parent size, so a left of 108 in a
        // 1080-wide parent gives 0.1. The division is in float, so a parent of size 0 yields
        // infinity or NaN instead of throwing.
        if (view != null) {
            float[] startLocation;
            int startX = view.getLeft();
            int startY = view.getTop();
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                startLocation = new float[]{
                        (float) startX / parentView.getWidth(), (float) startY / parentView.getHeight()
                };
                return startLocation;
            }
        }
        return null;
    }

    //  获取占据父布局的位置
    public float[] getEndPointByParentPercentage() {
        if (view != null) {
            float[] endLocation;
            int endX = view.getLeft() + getWidth();
            int endY = view.getTop() + getHeight();
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                endLocation = new float[]{
                        (float) endX / parentView.getWidth(), (float) endY / parentView.getHeight()
                };
                return endLocation;
            }
        }
        return null;
    }

    //  获取左上角位置
    public int[] getLeftTopLocation() {
        if (view != null) {
            int left = view.getLeft(); //相对于父布局的左边
            int top = view.getTop();    //相对于父布局的上边
            // The corner getters move each corner inward by offset, giving the corners of the
            // getCutWidth by getCutHeight area in parent coordinates.
            return new int[]{left + offset, top + offset};
        }
        return null;
    }

    //  获取右上角位置
    public int[] getRightTopLocation() {
        if (view != null) {
            int right = view.getLeft() + getWidth();
            int top = view.getTop();    //相对于父布局的上边
            return new int[]{right - offset, top + offset};
        }
        return null;
    }

    //  获取左下角位置
    public int[] getLeftBottomLocation() {
        if (view != null) {
            int left = view.getLeft(); //相对于父布局的左边
            int bottom = view.getTop() + getHeight();
            return new int[]{left + offset, bottom - offset};
        }
        return null;
    }

    //  获取右下角位置
    public int[] getRightBottomLocation() {
        if (view != null) {
            int right = view.getLeft() + getWidth();
            int bottom = view.getTop() + getHeight();
            return new int[]{right - offset, bottom - offset};
        }
        return null;
    }

    //  设置选中状态
    public void setSelectStatus(boolean select) {
        // The border becomes 8 pixels wide when selected and 4 otherwise, replacing the 3 set by
        // the constructors.
        selStatus = select;
        if (select) {
            borderWidth = 8;
        } else borderWidth = 4;
        invalidate();
    }

    public boolean isNotNullView() {
        return view != null;
    }

    public boolean isSelStatus() {
        return selStatus;
    }

    /**
     * onTouch calls clickCenterArea on each press in the center zone and clickCancelArea on a
     * quick tap that began in the top-right zone.
     */
    public interface ViewClickBack {

        void clickCenterArea(DragScaleView view);

        void clickCancelArea(DragScaleView view);

    }

    public void setViewClickBack(ViewClickBack back) {
        viewClickBack = back;
    }

}
