/*
 * Compound widget that inflates an image and a caption into itself, then positions and styles them
 * from XML attributes in init, which both constructors run. The layout set there can later be
 * replaced by setChildImageWH, and the text colours by the setTxt and setImageChildBackground
 * overloads. The textColor, textColorSelector and textDisEnableColor fields are shared with
 * setEnabled, which reapplies them whenever the enabled state changes. Selection state is kept
 * separately on the image and on the text.
 */
package com.miremex.baseview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miremex.iosdialog.R;
import com.miremex.utils.DisplayUtil;
import com.miremex.utils.TxtUtils;

public class BaseTxtImageview extends RelativeLayout {

    private TextView tv_txt;
    public RelativeLayout rl_parent;
    public ImageView img_child;
    public ColorStateList textColorSelector;
    /**
     * Plain caption colour, used only when textColorSelector is null; defaults to the black colour
     * resource.
     */
    public int textColor;
    /**
     * Colour for the disabled caption; 0, the default, means none is set, and setEnabled(false)
     * then leaves the current colour in place.
     */
    public int textDisEnableColor;
    /**
     * Image size in pixels last given to setChildImageWH; both stay 0 until that call.
     */
    public int childWidth;
    public int childHeight;
    public BaseTxtImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseTxtImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Inflating with attachToRoot true adds the layout directly under this view, so the
        // children must be looked up here before any setter touches them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.click_image_button, this, true);
        this.rl_parent = inflate.findViewById(R.id.rl_parent);
        this.img_child = inflate.findViewById(R.id.img_child);
        this.tv_txt = inflate.findViewById(R.id.tv_txt);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTxtImageview);
        // getDimension already returns pixels for XML values, so only the 28 dp fallbacks need
        // converting through DisplayUtil.
        int image_width = (int) ta.getDimension(R.styleable.BaseTxtImageview_image_width,
                DisplayUtil.dp2px(getContext(), 28));
        int image_height = (int) ta.getDimension(R.styleable.BaseTxtImageview_image_height,
                DisplayUtil.dp2px(getContext(), 28));
        int image_top_margin = (int) ta.getDimension(R.styleable.BaseTxtImageview_image_top_margin,
                0);

        Drawable image_res = ta.getDrawable(R.styleable.BaseTxtImageview_image_drawable);

        // image_location and text_location are used as RelativeLayout rule verbs and passed
        // straight to addRule, so the XML values must equal those constants.
        int image_location = ta.getInteger(R.styleable.BaseTxtImageview_image_location,
                RelativeLayout.CENTER_HORIZONTAL);

        String text = ta.getString(R.styleable.BaseTxtImageview_text);
        // The size is a plain integer handed to TextView.setTextSize(float), which treats it as
        // scaled pixels; 12 is the default.
        int text_size = ta.getInteger(R.styleable.BaseTxtImageview_text_size, 12);
        this.textColor = ta.getColor(R.styleable.BaseTxtImageview_text_color,
                getResources().getColor(R.color.black)
        );
        // Null when the attribute is absent, which makes the caption fall back to textColor here
        // and in setEnabled.
        this.textColorSelector = ta.getColorStateList(R.styleable.BaseTxtImageview_text_color_selector);
        this.textDisEnableColor = ta.getColor(R.styleable.BaseTxtImageview_text_disenable_color,0
        );
        int text_location = ta.getInteger(R.styleable.BaseTxtImageview_text_location,
                RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Read as an integer in dp and converted with dp2px wherever it becomes a margin.
        int text_margin = ta.getInteger(R.styleable.BaseTxtImageview_text_margin, 12);

        boolean image_below = ta.getBoolean(R.styleable.BaseTxtImageview_image_below, false);

        // img_child
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(image_width, image_height);
        // With image_below the image is pinned to the bottom and the caption sits above it, with
        // text_margin below the caption; otherwise the image takes image_location with text_margin
        // under it and image_top_margin above, and the caption goes below it with text_location
        // added.
        if (image_below) {
            image_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            image_params.addRule(image_location);
            image_params.bottomMargin = DisplayUtil.dp2px(getContext(), text_margin);
            image_params.topMargin = image_top_margin;
        }
        image_params.addRule(RelativeLayout.RIGHT_OF);
        this.img_child.setLayoutParams(image_params);

        // tv_txt
        RelativeLayout.LayoutParams txt_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (image_below) {
            txt_params.addRule(RelativeLayout.ABOVE, R.id.img_child);
            txt_params.bottomMargin = DisplayUtil.dp2px(getContext(), text_margin);
        } else {
            txt_params.addRule(RelativeLayout.BELOW, R.id.img_child);
            txt_params.addRule(text_location);
        }
        txt_params.addRule(RelativeLayout.RIGHT_OF);
        this.tv_txt.setLayoutParams(txt_params);

        // 图片
        if (image_res != null) {
            this.img_child.setBackground(image_res);
        }
        // Colour and size are only applied when text is given, so a view with no text attribute
        // keeps the layout's own caption styling.
        if (!TxtUtils.isEmpty(text)) {
            tv_txt.setText(text);
            if (this.textColorSelector != null) {
                this.tv_txt.setTextColor(this.textColorSelector);
            } else {
                this.tv_txt.setTextColor(textColor);
            }
            this.tv_txt.setTextSize(text_size);
        }

        // Must come after the last attribute read, since the TypedArray is not usable once
        // recycled.
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On each draw the inner container is resized to this view's current width and height.
        RelativeLayout.LayoutParams parent_params = new RelativeLayout.LayoutParams(getWidth(), getHeight());
        this.rl_parent.setLayoutParams(parent_params);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Returns early while the children are not yet bound, leaving their enabled state
        // untouched in that case.
        if (this.img_child == null || this.tv_txt == null) {
            return;
        }
        this.img_child.setEnabled(enabled);
        // Re-enabling restores the selector if any, else textColor, so a colour set only on the
        // TextView, for example by setTxtCol or setTxt(resId, colorId), is replaced here.
        if (enabled) {
            if (this.textColorSelector != null) {
                this.tv_txt.setTextColor(this.textColorSelector);
            } else {
                this.tv_txt.setTextColor(this.textColor);
            }
        }else{
            if(this.textDisEnableColor!=0){
                this.tv_txt.setTextColor(this.textDisEnableColor);
            }
        }
        this.tv_txt.setEnabled(enabled);
    }

    public void setTxt(String txt) {
        // Null or empty text is ignored, so this overload cannot clear the caption.
        if (this.tv_txt != null && !TxtUtils.isEmpty(txt)) {
            this.tv_txt.setText(txt);
            invalidate();
        }
    }

    public void setTxt(int resId) {
        if (this.tv_txt == null) {
            return;
        }
        this.tv_txt.setText(getContext().getString(resId));
        invalidate();
    }

    public void setTxt(int resId, int colorId) {
        if (this.tv_txt == null) {
            return;
        }
        this.tv_txt.setText(getContext().getString(resId));
        this.tv_txt.setTextColor(getContext().getResources().getColor(colorId));
        invalidate();
    }


    public void setTxtCol(int colorId) {
        if (this.tv_txt == null) {
            return;
        }
        this.tv_txt.setTextColor(getContext().getResources().getColor(colorId));
        invalidate();
    }
    public void setTxtColSelector(int colorId) {
        if (this.tv_txt == null) {
            return;
        }
        // The ColorStateList follows the TextView's enabled and selected states, but it is not
        // stored in textColorSelector, so setEnabled(true) still applies the field values.
        this.tv_txt.setTextColor(getContext().getResources().getColorStateList(colorId));
        invalidate();
    }

    /**
     * 描述：设置子 view 的背景.
     *
     * @param bg 需要设置的背景.
     */
    public void setImageChildBackground(Drawable bg) {
        if (this.img_child == null) {
            return;
        }
        // A null drawable is ignored instead of clearing the background.
        if (bg == null) {
            return;
        }
        this.img_child.setBackground(bg);
        invalidate();
    }

    /**
     * 描述：设置子 view 的背景.
     *
     * @param drawableId 需要设置的背景 id.
     */
    public void setImageChildBackground(int drawableId) {
        if (this.img_child == null) {
            return;
        }
        this.img_child.setBackground(getResources().getDrawable(drawableId));
        invalidate();
    }

    /**
     * 描述：设置背景与文字颜色.
     */
    public void setImageChildBackground(int drawableId, int colorId) {
        if (this.img_child == null || this.tv_txt == null) {
            return;
        }
        // Storing the colour in textColor lets setEnabled(true) restore it later, as long as no
        // textColorSelector is set.
        this.textColor = getContext().getResources().getColor(colorId);
        this.img_child.setBackground(getResources().getDrawable(drawableId));
        this.tv_txt.setTextColor(this.textColor);
        invalidate();
    }

    public void setChildImageWH(int childWidth, int childHeight) {
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        // 设置图像大小
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(this.childWidth, this.childHeight);
        // The sizes are in pixels, and these new params replace every rule and margin made in init
        // with a single CENTER_IN_PARENT rule.
        image_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.img_child.setLayoutParams(image_params);
        this.rl_parent.requestLayout();
        invalidate();
    }

    public void setSelect(boolean isSelect) {
        if (this.img_child == null) {
            return;
        }
        // Only the image's selected state changes; the caption has its own through setTxtSelect,
        // and isSelect reads the image alone.
        this.img_child.setSelected(isSelect);
    }

    public boolean isSelect() {
        if (this.img_child == null) {
            return false;
        }
        return this.img_child.isSelected();
    }

    public void setTxtSelect(boolean isSelect) {
        if (this.tv_txt == null) {
            return;
        }
        this.tv_txt.setSelected(isSelect);
    }


}
