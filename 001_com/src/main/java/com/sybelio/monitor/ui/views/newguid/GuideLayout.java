/*
 * Draws one guide page as a full-screen overlay. It fills itself with a dim colour and erases a
 * hole around each highlight, using a CLEAR paint on a software layer. Next to each hole it draws
 * the tip text and an arrow image, placed according to the highlight's ArrowDirection. Any finger
 * release on the overlay counts as a click, which notifies the GuideEvent owner (normally
 * GuideController) and then the optional dismiss listener. The owner removes this view and shows
 * the next page. Highlight rectangles are measured against the parent view on every draw, so they
 * follow the targets' current layout.
 */
package com.sybelio.monitor.ui.views.newguid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sybelio.monitor.R;
import com.sybelio.monitor.utils.CommonUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

@SuppressLint({"ViewConstructor", "RestrictedApi"})
public class GuideLayout extends FrameLayout {

    // ARGB black with alpha 0xB2 (178 of 255), so the content stays faintly visible; it is used
    // when the page's colour is 0.
    public static final int DEFAULT_BACKGROUND_COLOR = 0xB2000000;//图文提示遮罩默认的背景色
    private static final int singleMaxTxtSize = 15;

    public GuidePage guidePage;

    // Erasing paint: CLEAR mode makes each highlight shape fully transparent, and the INNER blur
    // softens the hole's edge by 10px.
    private Paint mPaint;
    private Paint txtPaint;
    private Paint arrowPaint;
    //手指按下的坐标
    private float downX;
    private float downY;
    private int touchSlop;

    private Drawable arrowDrawable;
    private Drawable arrowBottomDrawable;

    private OnGuideLayoutDismissListener listener;
    private GuideEvent guideEvent;
    private float lastY = 0;

    // The listener is attached in setGuidePage before guideEvent is set; this is fine because
    // clicks can only happen after construction.
    public GuideLayout(Context context, GuidePage guidePage,GuideEvent guideEvent) {
        super(context);
        init();
        setGuidePage(guidePage);
        this.guideEvent = guideEvent;
    }

    private GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(porterDuffXfermode);
        mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));

        // The software layer gives the view its own offscreen buffer, so CLEAR exposes the content
        // beneath instead of painting black, and BlurMaskFilter is applied, which hardware
        // rendering does not support.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; without this the mask and holes would never be
        // drawn.
        setWillNotDraw(false);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        txtPaint = new Paint();
        txtPaint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 13));
        txtPaint.setColor(getContext().getResources().getColor(R.color.white));

        arrowPaint = new Paint();
        arrowPaint.setColor(getContext().getResources().getColor(R.color.white));
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);

        arrowDrawable = getContext().getResources().getDrawable(R.drawable.guide_arrow);
        arrowBottomDrawable = getContext().getResources().getDrawable(R.drawable.guide_arrow_bottom);
    }

    private void setGuidePage(GuidePage guidePage) {
        this.guidePage = guidePage;
        // A click anywhere on the overlay, including inside a hole, dismisses the page; the
        // overlay also keeps touches from reaching the views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN falls through to super, which returns true for a clickable view, so this view
            // receives the rest of the gesture.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Both a normal release and a cancelled gesture count as a click, so even a drag
            // across the overlay advances the guide.
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0 means no colour was set on the page, so fully transparent black cannot be chosen and
        // gives the default dim instead.
        int backgroundColor = guidePage.getBackgroundColor();
        if (backgroundColor == 0) {
            backgroundColor = DEFAULT_BACKGROUND_COLOR;
        }
        canvas.drawColor(backgroundColor);
        drawHighlights(canvas);
    }

    private void drawHighlights(Canvas canvas) {
        List<HighLight> highLights = guidePage.getHighLights();
        if (highLights != null) {
            for (HighLight highLight : highLights) {
                // The rectangle is computed against the parent on each draw, so a target that
                // moves between draws is followed.
                RectF rectF = highLight.getRectF(((ViewGroup) getParent()));
                switch (highLight.getShape()) {
                    case CIRCLE:
                        // CIRCLE uses the highlight's own radius around the rectangle's centre, so
                        // the circle can be larger or smaller than the target.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), mPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, mPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), mPaint);
                        break;
                    default:
                        canvas.drawRect(rectF, mPaint);
                        break;
                }
                //提示文字
                drawArrow(canvas, highLight.getTips(), rectF, highLight.getArrowDirection());
                notifyDrewListener(canvas, highLight, rectF);
            }
        }
    }


    private void notifyDrewListener(Canvas canvas, HighLight highLight, RectF rectF) {
    }

    // The tips text must be non-null. A null direction counts as neither left nor bottom, so it is
    // placed like RIGHT_TOP.
    private void drawArrow(Canvas canvas, String txt, RectF rectF, ArrowDirection arrowDirection) {
        boolean leftDirection = arrowDirection == ArrowDirection.LEFT_TOP || arrowDirection == ArrowDirection.LEFT_BOTTOM;
        boolean bottom = arrowDirection == ArrowDirection.RIGHT_BOTTOM || arrowDirection == ArrowDirection.LEFT_BOTTOM;

        float width = 0;
        // For multi-line tips the line with the most characters is measured, and that width
        // positions the whole block.
        if (txt.contains("\n")) {
            String longStr = "";
            String[] txts = txt.split("\n");
            for (String str : txts) {
                if (str.length() > longStr.length()) {
                    longStr = str;
                }
            }
            width = txtPaint.measureText(longStr);//文字宽度
        } else {
            width = txtPaint.measureText(txt);//文字宽度
        }
        float x = 0;
        float y = 0;
        if (leftDirection) {
            // The text is shifted right of the target's left edge; with left 100px, width 150px
            // and 23dp = 69px, x = 100 + 100 - 69 = 131.
            x = (float) (rectF.left + width / 1.5 - QMUIDisplayHelper.dpToPx(23));
        } else {
            x = (float) (rectF.right - width / 1.5 - QMUIDisplayHelper.dpToPx(23));
            // If the text would come within 20dp of the right screen edge, it is instead
            // right-aligned 10dp inside the target's right edge.
            if (x + width > CommonUtil.getScreenWidth(getContext()) - QMUIDisplayHelper.dpToPx(20)) {
                x = rectF.right - width - QMUIDisplayHelper.dpToPx(10);
            }
        }
        if (bottom) {
            // centerY plus half the height equals the rectangle's bottom, so bottom tips start
            // 60dp below the target.
            y = rectF.centerY() + rectF.height() / 2 + QMUIDisplayHelper.dpToPx(60);
        } else {
            if (!leftDirection) {
                // Right-top tips are centred horizontally over the target, overriding the value
                // computed above.
                x = rectF.centerX() - width / 2;
            }
            // Top tips sit 55dp above the target's top edge.
            y = rectF.centerY() - rectF.height() / 2 - QMUIDisplayHelper.dpToPx(55);
        }

        if (txt.contains("\n")) {
            String[] txts = txt.split("\n");
            if (!bottom) {
                // Multi-line tips above the target are raised by 10dp per line, so extra lines
                // grow upward; each line below is textSize plus 10px lower than the one before.
                y -= (float) (txts.length * QMUIDisplayHelper.dpToPx(10));
            }
            for (String s : txts) {

                canvas.drawText(s, x, y, txtPaint);
                y += txtPaint.getTextSize() + 10;
            }
        } else {

            canvas.drawText(txt, x, y, txtPaint);
        }


        // Both branches call restore, so the save is balanced whichever branch runs.
        canvas.save();
        if (bottom) {
            int top = (int) (rectF.bottom + 20);
            int left;
            if (leftDirection) {
                left = (int) (rectF.left + 120);
                canvas.translate(left, top);
                // For left-bottom tips the canvas is moved to (left, top) and mirrored
                // horizontally. The 72px arrow at (0,0) then spans from left-72 to left, pointing
                // the other way.
                canvas.scale(-1, 1);
            } else {
                left = (int) (rectF.right - 110);
            }
            if (leftDirection) {
                // Arrow sizes in this branch are raw pixels, not dp, so their size on screen
                // changes with density.
                arrowDrawable.setBounds(0, 0, 72, 72);
            } else {
                arrowDrawable.setBounds(left, top, left + 72, top + 72);
            }
            arrowDrawable.draw(canvas);
            canvas.restore();
        } else {
            // Arrows for top tips use the other drawable, 32x36dp, with its left edge 18dp left of
            // the target's centre and its top 45dp above the target.
            int top = (int) (rectF.top - QMUIDisplayHelper.dpToPx(45));
            int left = (int) (rectF.left + rectF.width() / 2 - QMUIDisplayHelper.dpToPx(18));
            arrowBottomDrawable.setBounds(left, top, left + QMUIDisplayHelper.dpToPx(32), top + QMUIDisplayHelper.dpToPx(36));
            arrowBottomDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void remove() {
        dismiss();
    }



    // The owner is notified before the listener, so the owner has already scheduled the removal
    // when the listener runs.
    private void dismiss() {
        if(null !=guideEvent){
            guideEvent.removeParent();
        }
        if (listener != null) {
            listener.onGuideLayoutDismiss(this);
        }
    }

    public interface OnGuideLayoutDismissListener {
        void onGuideLayoutDismiss(GuideLayout guideLayout);
    }

    // Uses the real display metrics, so the width includes system decoration areas; the arrow
    // placement above uses CommonUtil's width instead.
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    public void setOnGuideLayoutDismissListener(OnGuideLayoutDismissListener listener) {
        this.listener = listener;
    }



}
