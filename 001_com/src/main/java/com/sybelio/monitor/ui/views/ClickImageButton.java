/*
 * A compound button that inflates its layout into itself and sets up an inner image from styled
 * attributes: the image size, its alignment rule inside the container, and the backgrounds of both
 * the image and the container. After construction, the public setters change the image's
 * background or size, and setEnabled passes the enabled state down to the image.
 */
package com.sybelio.monitor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.monitor.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ClickImageButton extends RelativeLayout {

    public ImageView img_child;
    public RelativeLayout rl_parent;
    public int childWidth ,childHeight;

    public ClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ClickImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Because the layout is attached to this view, inflate returns this view, so both lookups
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_widget_click_img_btn, this, true);
        rl_parent = view.findViewById(R.id.rl_parent);
        img_child = view.findViewById(R.id.img_child);
        // 获取自定义属性，如宽度等
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.miremex.iosdialog.R.styleable.ClickImageButton);
        // Sizes default to 28dp converted to pixels and are truncated to int for the layout
        // params.
        int  width = (int) typedArray.getDimension(1, QMUIDisplayHelper.dpToPx(28)); // 默认宽度28dp
        int height = (int) typedArray.getDimension(0, QMUIDisplayHelper.dpToPx(28)); // 默认高度28dp
        Drawable childBackground = typedArray.getDrawable(3);
        // The integer attribute is used directly as a RelativeLayout rule; by default the image is
        // centred.
        int alignParentRule = typedArray.getInteger(4,
                RelativeLayout.CENTER_IN_PARENT);
        Drawable parentBackground = typedArray.getDrawable(2);


        // 设置 img_child 的宽高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(alignParentRule);
        img_child.setLayoutParams(params);
        // 设置 img_child 的背景
        if (childBackground != null) {
            img_child.setBackground(childBackground);
        }

        // 设置 rl_parent 的背景
        if (parentBackground != null) {
            rl_parent.setBackground(parentBackground);
        }

        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw gives the container this view's current width and height, so it keeps matching
        // whatever size the button received.
        LayoutParams params = new LayoutParams(getWidth(), getHeight());
        rl_parent.setLayoutParams(params);
    }


    /**
     * 设置按钮是否可用
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The image is updated too, so its state-dependent background follows the button's enabled
        // state.
        img_child.setEnabled(enabled); // 根据需要启用或禁用 img_child
        super.setEnabled(enabled);     // 根据需要启用或禁用 ClickImageButton
    }

    /**
     * 设置背景
     * @param background
     */
    public void setImageChildBackground(Drawable background) {
        // A null background is ignored and the current one stays in place.
        if (img_child != null && background != null) {
            img_child.setBackground(background);
            invalidate(); // 可能需要重新绘制
        }
    }

    /**
     * 设置img宽高
     * @param width
     * @param height
     */
    public void setChildImageWH(int width,int height){

        this.childWidth = width;
        this.childHeight = height;

        // 设置 img_child 的宽高
        LayoutParams params = new LayoutParams( childWidth, childHeight);
        params.addRule(CENTER_IN_PARENT);
        img_child.setLayoutParams(params);
        rl_parent.requestLayout();
        invalidate();
    }
}
