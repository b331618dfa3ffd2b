/*
 * Wraps caller content in a BubbleRelativeLayout and places it on screen beside an anchor view,
 * with the bubble's leg on the side that faces the anchor. setBubbleView must run before show,
 * because show measures the content view and sets the leg on bubbleView. All positions come from
 * the anchor's location on screen and the content's unconstrained measured size, so sizes given
 * through setParam do not affect where the popup goes. Calling show while the popup is visible
 * dismisses it.
 */
package com.sybelio.monitor.ui.views.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sybelio.monitor.base.App;
import com.sybelio.monitor.ui.views.bubble.BubbleRelativeLayout.BubbleLegOrientation;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class BubblePopupWindow extends PopupWindow {
    private Context context;
    private BubbleRelativeLayout bubbleView;

    public BubblePopupWindow(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);//设置为false时，弹窗可超出屏幕边界
        // ColorDrawable(0x000000) has zero alpha, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
    }


    /**
     * Each call builds a new wrapper, so content added by an earlier call is replaced rather than
     * kept.
     */
    public void setBubbleView(View contentView) {
        bubbleView = new BubbleRelativeLayout(context);
        bubbleView.setBackgroundColor(Color.TRANSPARENT);
        bubbleView.addView(contentView);

        setContentView(bubbleView);
    }


    public void setParam(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the bubble above the anchor, with the leg offset at half the measured width, which
     * centres it.
     */
    public void show(View anchor) {
        show(anchor, Gravity.TOP, getMeasuredWidth() / 2);
    }

    public void show(View anchor, int direction) {
        show(anchor, direction, getMeasuredWidth() / 2);
    }


    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * offset is the leg's position along the bubble edge; for LEFT, RIGHT and the 10003 case it is
     * replaced here, and for BOTTOM it may be moved if the bubble is shifted left.
     */
    public void show(View anchor, int direction, float offset) {
        BubbleRelativeLayout.BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
        if (!isShowing()) {

            switch (direction) {
                case Gravity.LEFT:
                    // The leg points at the anchor, so a bubble placed to the left of the anchor
                    // carries its leg on its right edge.
                    orientation = BubbleLegOrientation.RIGHT;
                    offset = getMeasureHeight() / 2;
                    break;
                case Gravity.RIGHT:
                    orientation = BubbleLegOrientation.LEFT;
                    offset = getMeasureHeight() / 2;
                    break;

                case Gravity.TOP:
                    orientation = BubbleLegOrientation.BOTTOM;
                    break;
                case Gravity.BOTTOM:
                    orientation = BubbleLegOrientation.TOP;
                    break;
                case 10003:
                    // 显示在下方，箭头居中
                    orientation = BubbleLegOrientation.TOP;
                    // This case uses the same placement below the anchor as BOTTOM, but the leg
                    // offset given by the caller is always replaced with half the width.
                    offset = getMeasuredWidth() / 2;
                    break;
            }
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            switch (direction) {
                case Gravity.LEFT:
                    // The popup's right edge meets the anchor's left edge, and it is raised by a
                    // quarter of the anchor's height; for example, an anchor at (300, 500) that is
                    // 80 tall, with a popup 200 wide, gives x 100 and y 480.
                    showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getMeasuredWidth(), location[1] - (anchor.getHeight() / 4));
                    break;
                case Gravity.RIGHT:
                    showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth(), location[1] - (anchor.getHeight() / 4));
                    break;
                case Gravity.TOP:
                    // Centred horizontally on the anchor, with the popup's bottom at the anchor's
                    // top: an anchor at x 300 and 100 wide, with a popup 200 wide, gives x 250.
                    showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getMeasuredWidth() / 2 + anchor.getWidth() / 2, location[1] - getMeasureHeight());
                    break;
                case Gravity.BOTTOM:
                case 10003:
                    // 获取屏幕宽度,计算气泡弹窗的偏移量
                    int screenWidth = QMUIDisplayHelper.getScreenWidth(App.context);
                    int moveX = location[0] - getMeasuredWidth() / 2 + anchor.getWidth() / 2;
                    DebugUtils.debug("屏幕宽度：" + screenWidth);
                    DebugUtils.debug("显示位置：" + moveX);
                    DebugUtils.debug("显示位置：" + getMeasuredWidth());
                    // Example: screen 1080, moveX 950, width 200 gives an overflow of 70, so moveX
                    // becomes 880 and the leg moves to 132 px so it still points near the anchor.
                    if (moveX + getMeasuredWidth() > screenWidth) {
                        // 如果气泡距离屏幕右侧显示不全,左移气泡,箭头偏移量为宽度的0.66
                        int needMove = moveX + getMeasuredWidth() - screenWidth;
                        moveX -= needMove;
                        offset = getMeasuredWidth() * 0.66F;
                    }
                    showAtLocation(anchor, Gravity.NO_GRAVITY, moveX, location[1] + anchor.getHeight());
                    break;
            }
            // Sets the leg after showAtLocation, using the offset that may have been changed by
            // the clamp above.
            bubbleView.setBubbleParams(orientation, offset);
        } else {
            // A second show call while the popup is open acts as a toggle and closes it.
            dismiss();
        }
    }

    public int getMeasureHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural size.
        // Each call measures again.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }
}
