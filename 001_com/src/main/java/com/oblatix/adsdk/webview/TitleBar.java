/*
 * Builds a title bar as a FrameLayout that inflates a fixed layout holding a title area, a text
 * block with title and subtitle, and left and right containers. Callers fill the sides with image
 * buttons, text buttons, check buttons or any view, and can replace the title text with a custom
 * view. Text color, button text colors, background, back-button drawable and the first title are
 * read from styled attributes in the constructor before inflation. Children declared in XML are
 * routed to the left container, the right container or the frame itself by the align value of the
 * nested LayoutParams.
 */
package com.oblatix.adsdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.adsdk.R;
import com.oblatix.adsdk.util.Utils;

public class TitleBar extends FrameLayout {
    private ViewGroup mTextLayout;
    private TextView mTextView;
    private TextView mSubTextView;
    private ViewGroup mTitleLayout;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    /**
     * Custom title view set by setTitle(View); while it is non-null, setTitle(CharSequence) keeps
     * the text block hidden.
     */
    private View mTitleView;
    /**
     * Drawable used by addBackButton; it comes from the backButton attribute (null when that
     * attribute is absent) or from setBackButton.
     */
    private Drawable mBackButton;

    /**
     * Layout params for direct children of this bar, adding align: 0 sends the child to the left
     * container, 1 to the right one, and any other value, including the default -1, keeps it on
     * the frame.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int align = -1;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar_Layout);
            align = a.getInt(R.styleable.TitleBar_Layout_layout_align, -1);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Casting to MarginLayoutParams keeps the margins from the source, and align is copied by
         * hand because no superclass knows about it.
         */
        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
            align = source.align;
        }
    }

    /**
     * Filled in the constructor; 0 is the fallback when the style gives no textColor.
     */
    private int mTextColor;
    private ColorStateList mTextButtonColor;
    private Drawable mBackground;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // R.style.TitleBar_Light is the default style, so its values apply wherever the XML and
        // defStyle give none.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, R.style.TitleBar_Light);
        mTextColor = a.getColor(R.styleable.TitleBar_textColor, 0);
        mTextButtonColor = a.getColorStateList(R.styleable.TitleBar_textButtonColor);
        mBackground = a.getDrawable(R.styleable.TitleBar_titleBackground);
        mBackButton = a.getDrawable(R.styleable.TitleBar_backButton);
        String titleText = a.getString(R.styleable.TitleBar_titleText);
        // The drawables and colors must be stored in fields before init(), because init() applies
        // them to the inflated views; the title text is set only after init(), since mTextView
        // does not exist before inflation.
        a.recycle();

        init();
        mTextView.setText(titleText);
    }

    private void init() {
        // Inflating with this as root adds the layout's children through the overridden addView;
        // their generated params have align -1 unless the layout sets layout_align, so they stay
        // on the frame. All container fields below are null until this method has run.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this);

        mTitleLayout = (ViewGroup) findViewById(R.id.title_layout);
        mTitleLayout.setBackgroundDrawable(mBackground);
        mTextLayout = (ViewGroup) findViewById(R.id.title_text_layout);
        mTextView = (TextView) findViewById(R.id.title_text);
        mSubTextView = (TextView) findViewById(R.id.sub_title_text);
        mTextView.setTextColor(mTextColor);
        mSubTextView.setTextColor(mTextColor);
        mLeftLayout = (LinearLayout) findViewById(R.id.title_left);
        mRightLayout = (LinearLayout) findViewById(R.id.title_right);
    }

    public void setBackButton(int resId) {
        // Only buttons added afterwards by addBackButton pick up the new drawable; buttons already
        // added keep the old one.
        mBackButton = getResources().getDrawable(resId);
    }

    public Button addBackButton(View.OnClickListener l) {
        return addLeftButton(mBackButton, l);
    }

    public void setOnTitleClickListener(OnClickListener l) {
        mTextLayout.setOnClickListener(l);
    }

    /**
     * Uses its own fixed drawable rather than mBackButton; the click closes the screen only when
     * the bar's context is an Activity and does nothing otherwise.
     */
    public Button addBackButtonFinish() {
        return addLeftButton(R.drawable.common_title_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            }
        });
    }

    public Button addLeftButton(int drawableId, View.OnClickListener l) {
        return addLeftButton(drawableId, 0, l);
    }

    public Button addLeftButton(int drawableId, int rightMargin, View.OnClickListener l) {
        return addLeftButton(getResources().getDrawable(drawableId), rightMargin, l);
    }

    public Button addLeftButton(Drawable drawable, View.OnClickListener l) {

        return addLeftButton(drawable, 0, l);
    }

    public Button addLeftButton(Drawable drawable, int rightMargin, View.OnClickListener l) {
        Button btn = new Button(getContext());
        // Both the TextView minimums and the View minimums are cleared, so under wrap_content the
        // button's size comes from its drawable and content rather than from any minimum size its
        // style sets.
        btn.setMinWidth(0);
        btn.setMinHeight(0);
        btn.setMinimumWidth(0);
        btn.setMinimumHeight(0);
        btn.setBackground(drawable);
        btn.setOnClickListener(l);
        this.addLeftView(btn, rightMargin);
        return btn;
    }

    public Button addLeftTextButton(CharSequence title, View.OnClickListener l) {
        // Passing 0 as the default style attribute creates the button without the framework button
        // style, and the background is then cleared, leaving plain colored text.
        Button btn = new Button(getContext(), null, 0);
        int padding = Utils.dip2px(getContext(), 5);
        btn.setBackgroundDrawable(null);
        btn.setOnClickListener(l);
        btn.setText(title);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(mTextButtonColor);
        // COMPLEX_UNIT_PX makes 15 a raw pixel size, not scaled by screen density or the user's
        // font scale.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setPadding(padding, padding, padding, padding);
        // The margin is dip2px(15) minus the dip2px(5) padding, so margin plus padding add back up
        // to dip2px(15): if dip2px gives 10 and 30, the margin is 20 and the text sits 30 px from
        // its neighbour.
        this.addLeftView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }

    public Button addRightButton(int drawableId, View.OnClickListener l) {
        return addRightButton(drawableId, 0, l);
    }

    public Button addRightButton(int drawableId, int rightMargin, View.OnClickListener l) {
        return addRightButton(getResources().getDrawable(drawableId), rightMargin, l);
    }

    public Button addRightButton(Drawable drawable, View.OnClickListener l) {
        return addRightButton(drawable, 0, l);
    }

    public Button addRightButton(Drawable drawable, int rightMargin, View.OnClickListener l) {
        Button btn = new Button(getContext());
        btn.setBackgroundDrawable(drawable);
        btn.setOnClickListener(l);
        this.addRightView(btn, rightMargin);
        return btn;
    }

    /**
     * Shows the refresh drawable as an ImageView with no click listener, placed with a dip2px(13)
     * margin.
     */
    public ImageView addRightProgress() {
        ImageView btn = new ImageView(getContext());
        btn.setImageResource(R.drawable.common_title_refresh);
        this.addRightView(btn, Utils.dip2px(getContext(), 13));
        return btn;
    }

    public Button addRightTextButton(CharSequence title, View.OnClickListener l) {
        Button btn = new Button(getContext(), null, 0);
        int padding = Utils.dip2px(getContext(), 5);
        btn.setBackgroundDrawable(null);
        btn.setOnClickListener(l);
        btn.setText(title);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(mTextButtonColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setPadding(padding, padding, padding, padding);
        this.addRightView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }

    /**
     * Same as the other addRightTextButton, except that a fixed color replaces mTextButtonColor
     * and the paint can draw faux-bold text.
     */
    public Button addRightTextButton(CharSequence title, View.OnClickListener l, int color, boolean fakeBolded) {
        Button btn = new Button(getContext(), null, 0);
        int padding = Utils.dip2px(getContext(), 5);
        btn.setBackgroundDrawable(null);
        btn.setOnClickListener(l);
        btn.setText(title);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(color);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setPadding(padding, padding, padding, padding);
        btn.getPaint().setFakeBoldText(fakeBolded);
        this.addRightView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }

    public CheckTextButton addRightCheckedText(final CharSequence title, final CharSequence checkedTitle, final CompoundButton.OnCheckedChangeListener l) {
        CheckTextButton btn = new CheckTextButton(getContext());
        int padding = Utils.dip2px(getContext(), 5);
        btn.setClickable(true);
        btn.setPadding(padding, padding, padding, padding);
        // The unchecked title is set before the listener is attached, and the listener then swaps
        // between title and checkedTitle on every change before forwarding to l, which may be
        // null.
        btn.setText(title);
        btn.setTextColor(mTextButtonColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setText(isChecked ? checkedTitle : title);
                if (l != null) {
                    l.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        this.addRightView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }
    
    public CheckTextButton addRightCheckedText(final CharSequence title, final CharSequence checkedTitle, final CompoundButton.OnCheckedChangeListener l, int colorID) {
        CheckTextButton btn = new CheckTextButton(getContext());
        int padding = Utils.dip2px(getContext(), 5);
        btn.setClickable(true);
        btn.setPadding(padding, padding, padding, padding);
        btn.setText(title);
        // colorID is resolved as a ColorStateList resource, so it may hold per-state colors as
        // well as a single color.
        btn.setTextColor(getResources().getColorStateList(colorID));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setText(isChecked ? checkedTitle : title);
                if (l != null) {
                    l.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        this.addRightView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }

    public CheckTextButton addRightCheckedButton(int drawableId, CompoundButton.OnCheckedChangeListener l) {
        CheckTextButton btn = new CheckTextButton(getContext());
        // With zero padding the margin below comes to the full dip2px(15), unlike the text
        // variants that subtract dip2px(5).
        int padding = Utils.dip2px(getContext(), 0);
        btn.setClickable(true);
        btn.setPadding(padding, padding, padding, padding);
        btn.setButtonDrawable(drawableId);
        btn.setTextColor(mTextButtonColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (l != null) {
                    l.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        this.addRightView(btn, Utils.dip2px(getContext(), 15) - padding);
        return btn;
    }

    public void addLeftView(View view) {
        addLeftView(view, 0);
    }

    /**
     * The value named rightMargin is applied as the view's left margin, and inserting at index 0
     * puts each new view before those added earlier, so the container lists views newest first.
     */
    public void addLeftView(View view, int rightMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = rightMargin;
        mLeftLayout.addView(view, 0, lp);
    }

    public void addRightView(View view) {
        addRightView(view, 0);
    }

    /**
     * Mirror of addLeftView: the value named leftMargin becomes the right margin, and the view is
     * inserted at index 0 of the right container.
     */
    public void addRightView(View view, int leftMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = leftMargin;
        addRightView(view, lp);
    }

    public void addRightView(View view, LinearLayout.LayoutParams lp) {
        mRightLayout.addView(view, 0, lp);
    }

    public void addCenterView(View view) {
        // The params are RelativeLayout ones, so the centering rules take effect inside
        // mTitleLayout, and the view is centered in the whole title area rather than between the
        // side containers.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleLayout.addView(view, lp);
    }

    public void addTitleView(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the right of the title text block, so the view follows the title text
        // instead of the center of the bar.
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.title_text_layout);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitleLayout.addView(view, lp);
    }

    public ImageView addTitleButton(int drawableId, OnClickListener l) {
        ImageView btn = new ImageView(getContext());
        btn.setImageResource(drawableId);
        btn.setOnClickListener(l);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.title_text_layout);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleLayout.addView(btn, lp);
        return btn;
    }

    public void removeAllLeftView() {
        mLeftLayout.removeAllViews();
    }

    public void removeAllRightView() {
        mRightLayout.removeAllViews();
    }

    public void removeLeftView(View v) {
        mLeftLayout.removeView(v);
    }

    public void removeRightView(View v) {
        mRightLayout.removeView(v);
    }

    public TextView setTitle(int resId) {
        return this.setTitle(getContext().getText(resId));
    }

    /**
     * The text block is hidden when the title is null or empty, or when a custom title view is
     * set: setTitle("") hides it, while setTitle("A") shows it only if mTitleView is null.
     */
    public TextView setTitle(CharSequence title) {
        mTextView.setText(title);
        mTextLayout.setVisibility((TextUtils.isEmpty(title) || mTitleView != null) ? View.GONE : View.VISIBLE);
        return mTextView;
    }
    
    public View setTitle(View view) {
        // Only one custom title view is kept; the previous one is removed before the new one is
        // added.
        if (mTitleView != null) {
            mTitleLayout.removeView(mTitleView);
        }
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams;
            if (view.getLayoutParams() == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // The new params copy the view's width and height, and CENTER_IN_PARENT is then
                // added on top.
                layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitleLayout.addView(view, layoutParams);
            mTextLayout.setVisibility(View.GONE);
        } else {
            // Passing null restores the text block even if the current title text is empty, unlike
            // setTitle(CharSequence), which would hide it.
            mTextLayout.setVisibility(View.VISIBLE);
        }
        mTitleView = view;
        return mTitleView;
    }

    public void setTitleBlod() {
        mTextView.getPaint().setFakeBoldText(true);
    }

    public TextView setSubTitle(int resId) {
        return this.setSubTitle(getContext().getText(resId));
    }

    public TextView setSubTitle(CharSequence subTitle) {
        mSubTextView.setText(subTitle);
        // The subtitle shows only while it has text, so setSubTitle(null) or setSubTitle("") hides
        // it again.
        mSubTextView.setVisibility((TextUtils.isEmpty(subTitle)) ? View.GONE : View.VISIBLE);
        return mSubTextView;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Paints the inner title layout rather than the frame, replacing the titleBackground
        // drawable set in init().
        mTitleLayout.setBackgroundColor(color);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // align 0 goes to the left container, 1 to the right one
        LayoutParams lp = (LayoutParams) params;
        // XML children of this bar are added after the constructor has finished, so the containers
        // already exist here. The index argument is ignored for both sides, which append at the
        // end, unlike addLeftView and addRightView, which insert at index 0.
        if (lp.align == 0) {
            // Copying through the margin-aware constructor keeps the width, height and margins
            // from the XML params.
            LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(lp);
            mLeftLayout.addView(child, tmpLp);
        } else if (lp.align == 1) {
            LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(lp);
            mRightLayout.addView(child, tmpLp);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for children added without params; align stays -1, so they are attached to the
        // frame itself.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public TitleBar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called while inflating XML children, and the only path that reads layout_align from
        // attributes.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The argument's static type picks the LayoutParams(ViewGroup.LayoutParams) constructor,
        // so the rebuilt params keep only width and height, and align resets to -1.
        return new LayoutParams(p);
    }

    /**
     * This class's own LayoutParams and LinearLayout params are accepted as they are. Anything
     * else is rebuilt by generateLayoutParams(ViewGroup.LayoutParams) before the child is attached
     * to this frame.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return (p instanceof LayoutParams || p instanceof LinearLayout.LayoutParams);
    }

}
