/*
 * A rectangular frame view that draws a border, a translucent fill and four corner dots, and that
 * moves or resizes itself inside its parent by touch. On finger down, onTouch records the starting
 * bounds and the raw finger position and classifies the touch point as an edge, a corner or the
 * centre. Only while the view is selected does delDrag turn each move into new bounds and apply
 * them with layout. setScreenParam must supply the parent's size first, because center and the
 * edge helpers clamp to parentWidth and parentHeight, which start at 0. The position getters
 * report the frame in parent pixels or as fractions of the parent, and they return null until a
 * touch or a draw has set the view field.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.monitor.R;
import com.sybelio.monitor.utils.DebugUtils;

import java.util.Calendar;

/**
 * 自定义View类，用于监听手指的动作，包括拖动View位置
 */
public class BabyDragScaleView extends View implements View.OnTouchListener {

    public BabyDragScaleView(Context context) {
        super(context);
        setOnTouchListener(BabyDragScaleView.this);
        initScreenW_H();
    }

    public BabyDragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(BabyDragScaleView.this);
        initScreenW_H();
    }

    public BabyDragScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(BabyDragScaleView.this);
        initScreenW_H();
    }

    /**
     * Field initializers run after super() and before this call, so the paints and borderColor
     * already exist here. minMargins uses integer division: on a 1080 px wide screen it is
     * 1080/100*15 = 150, not 162.
     */
    protected void initScreenW_H() {
        // 取得窗口属性
        screenHeight = getResources().getDisplayMetrics().heightPixels - 50;
        // 窗口的宽度
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        minMargins=getResources().getDisplayMetrics().widthPixels/100*15;

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(6);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        pointPaint.setColor(borderColor);
        pointPaint.setStrokeWidth(3);
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        fillPaint.setColor(getResources().getColor(R.color.col_40fff5ea));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The border and fill share one rectangle inset 13 px from every side. The corner dots are
     * placed from the rectangles built in onSizeChanged, so a draw needs a size change to have
     * happened first.
     */
    @Override
    protected void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);
        //抠图的区域
        float left=13;
        float top=13;
        float right=getWidth()-13;
        float bottom=getHeight()-13;
        pCanvas.drawRect(left,top,right,bottom,borderPaint);
        //填充背景颜色
        pCanvas.drawRect(left,top,getWidth()-13,getHeight()-13,fillPaint);
        //画控制点
        pCanvas.drawCircle(leftTopRect.left-2,leftTopRect.top-2,14,pointPaint);
        // Each dot has a 14 px radius. For a 300 px wide view, rightTopRect.right is 290, so this
        // dot's centre sits at x 285.
        pCanvas.drawCircle(rightTopRect.right-5,rightTopRect.top-2,14,pointPaint);
        pCanvas.drawCircle(leftBottomRect.left-1,leftBottomRect.bottom+4,14,pointPaint);
        pCanvas.drawCircle(rightBottomRect.right+6,rightBottomRect.bottom+4,14,pointPaint);
        // Setting view here lets the location getters work after the first draw, even if the frame
        // has never been touched.
        if(view==null){
            view=BabyDragScaleView.this;
        }
    }


    private Rect leftTopRect;
    private Rect rightTopRect;
    private Rect leftBottomRect;
    private Rect rightBottomRect;
    /**
     * The right and bottom rectangles depend on the current size, so all four are rebuilt on every
     * size change. Only their edges are used, as anchors for the corner dots.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        leftTopRect=new Rect(17,17,33,33);
        rightTopRect=new Rect(getWidth()-58,17,getWidth()-10,58);
        leftBottomRect=new Rect(16,getHeight()-43,32,getHeight()-23);
        rightBottomRect=new Rect(getWidth()-43,getHeight()-43,getWidth()-23,getHeight()-23);
    }

    //当前的View对象
    private View view;
    //记录初始的left和top -- left
     public  int oriLeft;
    //记录初始的 right 和bottom -- right
     public int oriRight;
    //记录初始的top和 left -- top
     public  int oriTop;
    //记录初始的bottom和right -- bottom
    public int oriBottom;
    //当前手指的X position
     protected int lastX;
    //当前手指的Y position
     protected int lastY;
    //标记手拖动的方向
    private int dragDirection;
    //上边缘
    private final int TOP = 21;
    //左边缘
    private final int LEFT = 22;
    //下边缘
    private final int BOTTOM = 23;
    //右边缘
    private final int RIGHT =24;
    //左上边
    private final int LEFT_TOP =17;
    //右上边
    private final int RIGHT_TOP = 18;
    //左下边
    private final int LEFT_BOTTOM =19;
    //右下边
    private final int RIGHT_BOTTOM =20;
    //中间
    private final int CENTER = 25;
    //手机屏幕视高,手机屏幕视宽
    protected   int screenHeight,screenWidth;
    //整个屏幕的高、宽
    private int parentHeight,parentWidth;
    //记录裁剪图自身的最小高度
    private int minMargins=0;
    //记录点击时间
    private long startClickTime;
    //点击时间范围
    private final int MAX_CLICK_DURATION=200;

    //标志是否选中
    private boolean selStatus =false;
    //偏移框
    private int offset=0;
    private int offset2=8;
    //边框颜色
    private int borderColor=getContext().getResources().getColor(R.color.col_18ADAB);
    //边框大小
    private float borderWidth=3;
    //边框paint、角paint、填充paint
    protected  Paint borderPaint=new Paint();
    protected  Paint pointPaint=new Paint();
    protected  Paint fillPaint=new Paint();

    /**
     * Returning false leaves the event unconsumed, so the view's own onTouchEvent still receives
     * it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view=v;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                oriLeft = v.getLeft();
                oriRight = v.getRight();
                oriTop = v.getTop();
                oriBottom = v.getBottom();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Uses coordinates local to the view, which is what getDirection's 50 px edge
                // bands expect.
                dragDirection=getDirection(v, (int) event.getX(), (int) event.getY());
                // Both callbacks fire on finger down whether or not the view is selected. A centre
                // hit reports clickCenterArea before touchView.
                if(dragDirection==CENTER){
                    if(viewClickBack!=null){
                        viewClickBack.clickCenterArea(BabyDragScaleView.this);
                    }
                }
                if(viewClickBack!=null){
                    viewClickBack.touchView(BabyDragScaleView.this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
                DebugUtils.debug("devuser","手指抬起");
                // The elapsed time is only logged. A press shorter than MAX_CLICK_DURATION
                // produces a debug line and nothing else.
                long missSecond= Calendar.getInstance().getTimeInMillis()-startClickTime;
                if(missSecond<MAX_CLICK_DURATION){
                    DebugUtils.debug("devuser","小于200 missSecond 点击事件");
                }
                break;
        }
        //选中状态下才处理拖动
        if(isSelStatus()) {
            delDrag(v, event, action);
        }
        invalidate();
        return false;
    }
    //拖动动作处理
    protected void delDrag(View v, MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because layout moves this view, which would
                // shift its local coordinates between events.
                int dx=(int) event.getRawX() - lastX;
                int dy=(int) event.getRawY() - lastY;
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
                    // A corner drag combines the two matching edge adjustments, each clamped on
                    // its own.
                    case LEFT_BOTTOM:
                        left(v, dx);
                        bottom(v, dy);
                        break;
                    case LEFT_TOP:
                        left(v, dx);
                        top(v, dy);
                        break;
                    case RIGHT_BOTTOM:
                        right(v, dx);
                        bottom(v, dy);
                        break;
                    case RIGHT_TOP:
                        right(v, dx);
                        top(v, dy);
                        break;
                }
                // An edge or corner drag writes the accumulated ori bounds here. A centre drag has
                // already called layout inside center.
                if(dragDirection!=CENTER){
                    v.layout(oriLeft, oriTop, oriRight, oriBottom);
                }
                // Updating the last position makes every delta incremental, relative to the
                // previous move event rather than to finger down.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                dragDirection=0;
                break;
        }
    }

    /**
     * Moves the view without changing its size and keeps it inside the parent. For example, with
     * parentWidth 1000, width 300 and a proposed right of 1100, right becomes 1000 and left
     * becomes 700.
     */
    private void center(View v, int dx, int dy) {
        int left = v.getLeft() + dx;
        int top = v.getTop() + dy;
        int right = v.getRight() + dx;
        int bottom = v.getBottom() + dy;
        if (left < -offset) {
            left = -offset;
            right = left + v.getWidth();
        }
        if (right > parentWidth+offset) {
            right = parentWidth+offset;
            left = right - v.getWidth();
        }
        if (top < -offset) {
            top = -offset;
            bottom = top + v.getHeight();
        }
        if (bottom > parentHeight+offset) {
            bottom = parentHeight+offset;
            top = bottom - v.getHeight();
        }
        v.layout(left, top, right, bottom);
    }

    /**
     * 获取拖动方向
     * @param v
     * @param x
     * @param y
     * @return
     */
    protected int getDirection(View v, int x, int y) {
        int left = v.getLeft();
        int right = v.getRight();
        int bottom = v.getBottom();
        int top = v.getTop();
        if (x < 50&&y<50) {
            return LEFT_TOP;
        }
        if (y < 50&&right-left-x<50) {
            return RIGHT_TOP;
        }
        if (x < 50&&bottom-top-y<50) {
            return LEFT_BOTTOM;
        }
        if (right-left-x<50&&bottom-top-y<50) {
            return RIGHT_BOTTOM;
        }
        if (x < 50) {
            return LEFT;
        }
        if (y < 50) {
            return TOP;
        }
        if (right-left-x<50) {
            return RIGHT;
        }
        if (bottom-top-y<50) {
            return BOTTOM;
        }
        return CENTER;
    }
    //获取裁剪框的实际宽度
    public int getCutWidth(){
        return getWidth()-offset*2;
    }
    //获取裁剪框的实际高度
    public int getCutHeight(){
        return getHeight()-offset*2;
    }

    //获取起点百分比坐标
    public float[] getStartPointByParentPercentage(){
        // Returns the top-left position as a fraction of the parent's size, clamped to [0, 1]; for
        // example, left 200 in a 1000 px parent gives 0.2. It returns null when there is no view
        // or no parent. The local screenWidth and screenHeight hide the fields and hold the
        // parent's size.
        if(view!=null){
            int startViewX=view.getLeft();
            int startViewY=view.getTop();
            ViewGroup viewGroup= (ViewGroup) view.getParent();
            if(viewGroup!=null){
                int screenWidth=viewGroup.getWidth();
                int screenHeight=viewGroup.getHeight();
                float percentageX=(float)startViewX/(float)screenWidth;
                float percentageY=(float)startViewY/(float)screenHeight;
                percentageX=percentageX<0?0:percentageX;
                percentageY=percentageY<0?0:percentageY;
                percentageX=percentageX>1?1:percentageX;
                percentageY=percentageY>1?1:percentageY;
                return new float[]{percentageX,percentageY};
            }
        }
        return null;
    }

    //获取终点百分比坐标
    public float[] getEndPointByParentPercentage(){
        if(view!=null){
            // The far corner is the view's left and top plus this view's own width and height,
            // then divided by the parent's size and clamped the same way.
            int endViewX=view.getLeft()+getWidth();
            int endViewY=view.getTop()+getHeight();
            ViewGroup viewGroup= (ViewGroup) view.getParent();
            if(viewGroup!=null){
                int screenWidth=viewGroup.getWidth();
                int screenHeight=viewGroup.getHeight();
                float percentageX=(float)endViewX/(float)screenWidth;
                float percentageY=(float)endViewY/(float)screenHeight;
                percentageX=percentageX<0?0:percentageX;
                percentageY=percentageY<0?0:percentageY;
                percentageX=percentageX>1?1:percentageX;
                percentageY=percentageY>1?1:percentageY;
                return new float[]{percentageX,percentageY};
            }
        }
        return null;
    }


    public int[] getLeftTopLocation(){
        if(view!=null){
            // Corner positions are in the parent's pixel coordinates, moved inward by offset.
            // Their debug tags all read getLeftTopLocation.
            int leftTopX=view.getLeft()+offset;
            int leftTopY=view.getTop()+offset;
            DebugUtils.debug("DragScaleView","getLeftTopLocation: "+leftTopX+"\n"+leftTopY);
            return new int[]{leftTopX,leftTopY};
        }
        return null;
    }

    public int[] getRightTopLocation(){
        if(view!=null){
            int RightTopX=view.getLeft()+getWidth()-offset;
            int RightTopY=view.getTop()+offset;
            DebugUtils.debug("DragScaleView","getLeftTopLocation: "+RightTopX+"\n"+RightTopY);
            return new int[]{RightTopX,RightTopY};
        }
        return null;
    }

    public int[] getLeftBottomLocation(){
        if(view!=null){
            int leftBottomX=view.getLeft()+offset;
            int leftBottomY=view.getTop()+getHeight()-offset;
            return new int[]{leftBottomX,leftBottomY};
        }
        return null;
    }

    public int[] getRightBottomLocation(){
        if(view!=null){
            int rightBottomX=view.getLeft()+getWidth()-offset;
            int rightBottomY=view.getTop()+getHeight()-offset;
            return new int[]{rightBottomX,rightBottomY};
        }
        return null;
    }

    //设置选中状态
    public void setSelectStatus(boolean status){
        // A selected view gets an 8 px stroke and an unselected one gets 4 px. Until the first
        // call, the stroke stays at the 6 px set in initScreenW_H.
        this.selStatus =status;
        if(selStatus){
            borderWidth=8;
        }else{
            borderWidth=4;
        }
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }
    //下水平移动
    private void bottom(View v, int dy) {
        // The lower bound is clamped to the parent first and the minimum height is enforced
        // second, so the minimum wins if they conflict. For example, with oriTop 100 and
        // minMargins 150, a bottom dragged to 200 is pushed back to 250.
        oriBottom += dy;
        if (oriBottom > parentHeight+offset) {
            oriBottom = parentHeight+offset;
        }
        if (oriBottom-oriTop-offset*2<minMargins){
            oriBottom=oriTop+offset*2+minMargins;
        }

    }
    //左水平移动
    private void left(View v, int dx) {
        // The left edge stops at the parent's left side and cannot come closer than minMargins to
        // oriRight.
        oriLeft += dx;
        if (oriLeft < -offset) {
            oriLeft = -offset;
        }
        if (oriRight-oriLeft-offset*2<minMargins){
            oriLeft=oriRight-offset*2-minMargins;
        }
    }
    //右水平移动
    private void right(View v, int dx) {
        // The right edge stops at parentWidth and cannot come closer than minMargins to oriLeft.
        oriRight += dx;
        if (oriRight > parentWidth+offset) {
            oriRight = parentWidth+offset;
        }
        if (oriRight-oriLeft-offset*2<minMargins){
            oriRight=oriLeft+offset*2+minMargins;
        }
    }
    //向上水平移动
    private void top(View v, int dy) {
        // The top edge stops at the parent's top and cannot come closer than minMargins to
        // oriBottom.
        oriTop += dy;
        if (oriTop < -offset) {
            oriTop = -offset;
        }
        if (oriBottom-oriTop-offset*2<minMargins){
            oriTop=oriBottom-offset*2-minMargins;
        }
    }

    //是否存在有效的View
    public boolean isNotNullView(){
        return view!=null;
    }

    public boolean isSelStatus() {
        return selStatus;
    }

    /**
     * The parameters arrive as height then width. They set the bounds that center and the edge
     * helpers clamp to.
     */
    public void setScreenParam(int screenHeight,int screenWidth){

        this.parentWidth = screenWidth;
        this.parentHeight=screenHeight;

    }

    private ViewClickBack viewClickBack;
    /**
     * Callbacks that onTouch invokes on finger down, each receiving this frame.
     */
    public interface ViewClickBack{
        /**
         * 点击中间区域
         */
        public void clickCenterArea(BabyDragScaleView babyDragScaleView);

        /**
         * 点击取消区域
         */
        public void clickCancelArea(BabyDragScaleView babyDragScaleView);

        /**
         * 触摸裁剪视图
         */
        public void touchView(BabyDragScaleView babyDragScaleView);


    }

    public void setViewClickBack(ViewClickBack viewClickBack) {
        this.viewClickBack = viewClickBack;
    }
}
