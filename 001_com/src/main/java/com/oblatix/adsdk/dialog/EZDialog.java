/*
 * Builds and shows a styled Android dialog with an optional title, message, sub button, embedded
 * views and up to three action buttons. Callers fill an EZDialog.Builder, and its create wraps the
 * builder in a new dialog. The dialog's constructor applies the window style and listeners, and
 * onCreate inflates a fixed layout, looks up its views, then reads the builder in the order title,
 * custom view, buttons. One style int carries two flags: value 1 picks the bottom-anchored window
 * theme, and value 2 forces stacked buttons. The instance setters change views only after onCreate
 * has run, because the view fields are filled there.
 */
package com.oblatix.adsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblatix.adsdk.R;
import com.oblatix.adsdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class EZDialog extends Dialog {

    /**
     * Style flags are tested with a bit mask against the style int. With BUTTON_VERTICAL set,
     * buttons always stack; without it, they sit side by side only when there are exactly two.
     */
    public static final int BUTTON_HORIZONTAL = 0;
    public static final int BUTTON_VERTICAL = 2;

    /**
     * An action key of 0 leaves the button with no content description; any other value becomes
     * its decimal string.
     */
    public static final int NO_ACTION_KEY = 0;

    /**
     * STYLE_CENTER is 0, meaning the STYLE_BOTTOM bit is absent. The flags combine with
     * BUTTON_VERTICAL, so 1 | 2 = 3 gives a bottom dialog with stacked buttons.
     */
    public static final int STYLE_CENTER = 0;
    public static final int STYLE_BOTTOM = 1;

    /**
     * A color of 0 means keep the default from resources, so an explicit fully transparent black
     * is treated as unset.
     */
    public static final int UNSET_TEXT_COLOR = 0x0;

    /**
     * These views are resolved in findViews and stay null until onCreate runs.
     */
    private LinearLayout mButtonLayout;
    private View mButtonLayoutDivider;
    private LinearLayout mContentLayout;

    /**
     * Each button stays null unless the builder gave it non-empty text, which is why the public
     * button setters check for null.
     */
    private Button mNegativeButton = null;

    private Button mNeutralButton = null;

    private Button mPositiveButton = null;
    private TextView mSubButton;
    /**
     * Holds the full style int from the builder; after construction only its BUTTON_VERTICAL bit
     * is read.
     */
    private int mStyle;
    private TextView mTitle;
    private TextView mMessage;
    private ViewGroup mRnViewContainer;

    /**
     * Null when the two-argument constructor is used directly, in which case onCreate skips
     * filling the views.
     */
    private Builder mBuilder;

    /**
     * The STYLE_BOTTOM bit picks both the theme and the window gravity. Decor padding is cleared
     * and the window set to wrap content, so the layout's own size decides the dialog size.
     */
    protected EZDialog(Context context, int style) {
        super(context, (style & STYLE_BOTTOM) == STYLE_BOTTOM ? R.style.BottomDialog : R.style.CommonDialog);
        boolean isBottom = (style & STYLE_BOTTOM) == STYLE_BOTTOM;
        mStyle = style;
        if (isBottom) {
            final Window window = getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        } else {
            getWindow().setGravity(Gravity.CENTER);
        }
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Copies the builder's cancel, dismiss and key settings onto the dialog now. The builder
     * itself is kept for onCreate, so builder changes made before the dialog is first shown still
     * reach the view setup.
     */
    protected EZDialog(EZDialog.Builder builder) {
        this(builder.mContext, builder.mStyle);
        this.mBuilder = builder;
        setCancelable(builder.mCancelable);
        setCanceledOnTouchOutside(builder.mCancelable); //if cancelable is false , it is not cancel for touched out side
        setOnCancelListener(builder.mOnCancelListener);
        setOnDismissListener(builder.mOnDismissListener);
        setOnKeyListener(builder.mOnKeyListener);
    }

    /**
     * Same as the full form with autoDismiss true.
     */
    private Button createButton(final int whichButton, CharSequence buttonText, int textColor, final int actionKey, final OnClickListener listener) {
        return createButton(whichButton, buttonText, textColor, actionKey, listener, true);
    }

    /**
     * Builds one button with weight 1, so two buttons in a horizontal row split the width evenly.
     * Text color 0 falls back to the positive color for BUTTON_POSITIVE and to the common button
     * color for the others. The click handler calls the listener with the Dialog.BUTTON_* value
     * before dismissing when autoDismiss is set, so the listener still sees the dialog open.
     */
    private Button createButton(final int whichButton, CharSequence buttonText, int textColor, final int actionKey, final OnClickListener listener, final boolean autoDismiss) {
        Button yourButton = new Button(getContext());
        yourButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        int color;
        if (textColor == UNSET_TEXT_COLOR) {
            if (whichButton == Dialog.BUTTON_POSITIVE) {
                color = getContext().getResources().getColor(R.color.oblatix_dialog_positive_button_text_color);
            } else {
                color = getContext().getResources().getColor(R.color.oblatix_dialog_button_text_color);
            }
        } else {
            color = textColor;
        }
        yourButton.setTextColor(color);

        yourButton.setText(buttonText);
        // For example, action key 7 becomes the description "7", while 0 clears it.
        yourButton.setContentDescription(actionKey == NO_ACTION_KEY ? null : Integer.toString(actionKey));
        // The size is given in pixels because getDimensionPixelSize has already converted the
        // dimen.
        yourButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.oblatix_dialog_button_text_size));
        yourButton.setMinHeight(getContext().getResources().getDimensionPixelSize(R.dimen.oblatix_dialog_button_minHeight));
        int buttonPaddings = getContext().getResources().getDimensionPixelSize(R.dimen.oblatix_dialog_button_padding_top_bottom);
        yourButton.setPadding(0, buttonPaddings, 0, buttonPaddings);
        yourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(EZDialog.this, whichButton);
                }
                if (autoDismiss) {
                    dismiss();
                }
            }
        });
        return yourButton;
    }

    private View createButtonDivider(final boolean horizontal) {
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.oblatix_dialog_divider_color));
        view.setLayoutParams(new ViewGroup.LayoutParams(horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : Utils.dip2px(getContext(), 0.5f), horizontal ? Utils.dip2px(getContext(), 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Collects the buttons that have non-empty text in the order negative, neutral, positive:
     * neutral is added first, negative is inserted before it and positive is appended. The divider
     * above the button area is shown only when at least one button exists.
     */
    private void createButtons() {
        List<Button> buttons = new ArrayList<>();
        if (!TextUtils.isEmpty(mBuilder.mButtonTexts[Dialog.BUTTON_NEUTRAL + 3])) {
            mNeutralButton = createButton(Dialog.BUTTON_NEUTRAL, mBuilder.mButtonTexts[Dialog.BUTTON_NEUTRAL + 3], mBuilder.mButtonTextColors[Dialog.BUTTON_NEUTRAL + 3], mBuilder.mButtonActionKeys[Dialog.BUTTON_NEUTRAL + 3],
                    mBuilder.mButtonOnClickListeners[Dialog.BUTTON_NEUTRAL + 3], mBuilder.mButtonAutoDismiss[Dialog.BUTTON_NEUTRAL + 3]);
            buttons.add(mNeutralButton);
        }
        if (!TextUtils.isEmpty(mBuilder.mButtonTexts[Dialog.BUTTON_NEGATIVE + 3])) {
            mNegativeButton = createButton(Dialog.BUTTON_NEGATIVE, mBuilder.mButtonTexts[Dialog.BUTTON_NEGATIVE + 3], mBuilder.mButtonTextColors[Dialog.BUTTON_NEGATIVE + 3], mBuilder.mButtonActionKeys[Dialog.BUTTON_NEGATIVE + 3],
                    mBuilder.mButtonOnClickListeners[Dialog.BUTTON_NEGATIVE + 3], mBuilder.mButtonAutoDismiss[Dialog.BUTTON_NEGATIVE + 3]);
            buttons.add(0, mNegativeButton);
        }
        if (!TextUtils.isEmpty(mBuilder.mButtonTexts[Dialog.BUTTON_POSITIVE + 3])) {
            mPositiveButton = createButton(Dialog.BUTTON_POSITIVE, mBuilder.mButtonTexts[Dialog.BUTTON_POSITIVE + 3], mBuilder.mButtonTextColors[Dialog.BUTTON_POSITIVE + 3], mBuilder.mButtonActionKeys[Dialog.BUTTON_POSITIVE + 3],
                    mBuilder.mButtonOnClickListeners[Dialog.BUTTON_POSITIVE + 3], mBuilder.mButtonAutoDismiss[Dialog.BUTTON_POSITIVE + 3]);
            buttons.add(mPositiveButton);
        }
        if (buttons.size() > 0) {
            mButtonLayoutDivider.setVisibility(View.VISIBLE);
            // Buttons go side by side only when the BUTTON_VERTICAL bit is clear and there are
            // exactly two; one or three buttons always stack. With negative and positive set,
            // negative goes left and positive right.
            if ((mStyle & BUTTON_VERTICAL) == BUTTON_HORIZONTAL && buttons.size() == 2) {
                mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
                Button leftButton = buttons.get(0);
                leftButton.setBackgroundResource(R.drawable.oblatix_dialog_left_button);
                mButtonLayout.addView(leftButton);
                mButtonLayout.addView(createButtonDivider(false));
                Button rightButton = buttons.get(1);
                rightButton.setBackgroundResource(R.drawable.oblatix_dialog_right_button);
                mButtonLayout.addView(rightButton);
            } else {
                mButtonLayout.setOrientation(LinearLayout.VERTICAL);
                // Walks the list backwards, so positive sits on top and negative at the bottom. A
                // divider precedes every button except the first one added. With three buttons the
                // column is positive, divider, neutral, divider, negative, and only index 0 gets
                // the bottom background.
                for (int i = buttons.size() - 1; i > -1; i--) {
                    if (i < buttons.size() - 1) {
                        mButtonLayout.addView(createButtonDivider(true));
                    }
                    Button button = buttons.get(i);
                    button.setBackgroundResource(i == 0 ? R.drawable.oblatix_dialog_bottom_button : R.drawable.oblatix_dialog_normal_button);
                    mButtonLayout.addView(button);
                }
            }
        } else {
            mButtonLayoutDivider.setVisibility(View.GONE);
        }
    }

    /**
     * A View set on the builder takes priority over a layout id. Inflating with mContentLayout as
     * parent but without attaching lets the layout params resolve; the view is then added filling
     * the content area. Without a title the content padding is dropped so the view reaches the
     * edges, which needs createTitleMessage to have run first.
     */
    private void createCustomView() {
        View customView = null;
        if (mBuilder.mView != null) {
            customView = mBuilder.mView;
        } else if (mBuilder.mViewLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            customView = inflater.inflate(mBuilder.mViewLayoutResId, mContentLayout, false);
        }
        if (customView != null) {
            if (mTitle.getVisibility() == View.GONE) {
                mContentLayout.setPadding(0, 0, 0, 0);
            }
            mContentLayout.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Empty title, message or sub button text hides that view and clears its text. Title size and
     * color are applied only when they are above 0 or non-zero, and message gravity only when
     * above 0; otherwise the layout defaults stay.
     */
    private void createTitleMessage() {
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            mTitle.setText(mBuilder.mTitle);
            mTitle.setVisibility(View.VISIBLE);
            if (mBuilder.mTitleSize > 0) {
                // setTextSize with a bare float uses scaled pixel units.
                mTitle.setTextSize(mBuilder.mTitleSize);
            }
            if (mBuilder.mTitleColor != UNSET_TEXT_COLOR) {
                mTitle.setTextColor(mBuilder.mTitleColor);
            }
        } else {
            mTitle.setText("");
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            mMessage.setText(mBuilder.mMessage);
            mMessage.setVisibility(View.VISIBLE);
            if (mBuilder.mGravity > 0) {
                mMessage.setGravity(mBuilder.mGravity);
            }
        } else {
            mMessage.setText("");
            mMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mBuilder.mSubButtonText)) {
            mSubButton.setText(mBuilder.mSubButtonText);
            // The sub button color is applied as given, with no unset check like the one for the
            // title color.
            mSubButton.setTextColor(mBuilder.mSubButtonColor);
            // The sub button passes its own view id as the which argument and does not dismiss the
            // dialog.
            mSubButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBuilder.mSubButtonClickListener != null) {
                        mBuilder.mSubButtonClickListener.onClick(EZDialog.this, view.getId());
                    }
                }
            });
            mSubButton.setVisibility(View.VISIBLE);
        } else {
            mSubButton.setText("");
            mSubButton.setVisibility(View.GONE);
        }
        if (mBuilder.mCustomView != null) {
            // Removing old children first keeps the container to the single view from setRnView.
            mRnViewContainer.removeAllViews();
            mRnViewContainer.setVisibility(View.VISIBLE);
            mRnViewContainer.addView(mBuilder.mCustomView);
        } else {
            mRnViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. The title
     * paint is set to fake bold here, so it applies whether or not a title is shown.
     */
    private void findViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.message);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);

        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mButtonLayoutDivider = findViewById(R.id.button_layout_divider);
        mSubButton = (TextView) findViewById(R.id.subButton);
        mRnViewContainer = (ViewGroup) findViewById(R.id.rn_view_container);
        TextPaint tp = mTitle.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * The order matters: createCustomView checks whether the title is hidden, and the input link
     * needs mPositiveButton already built.
     */
    private void initViews() {
        createTitleMessage();
        createCustomView();
        createButtons();

        setupInputAndPositiveButtonRelationship();
    }

    /**
     * 输入框有内容之前positivebutton不能相应点击
     */
    private void setupInputAndPositiveButtonRelationship() {
        // Applies only to a View passed to setView, not to an inflated layout id. It expects a
        // ViewGroup whose second child is the EditText. Any other shape throws a cast error, which
        // is caught and printed, and the positive button is left untouched.
        if (mBuilder.mView != null && mPositiveButton != null) {
            try {
                View view = mBuilder.mView;
                EditText editText = (EditText) ((ViewGroup) view).getChildAt(1);
                if (editText != null) {
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The button is enabled exactly when the field has text, with alpha
                            // 0.5 as the disabled look.
                            mPositiveButton.setEnabled(s.length() > 0);
                            if (mPositiveButton.isEnabled()) {
                                mPositiveButton.setAlpha(1f);
                            } else {
                                mPositiveButton.setAlpha(0.5f);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Sets the initial state from the current text, because the watcher fires only
                    // on later changes.
                    mPositiveButton.setEnabled(editText.length() > 0);
                    mPositiveButton.setAlpha(mPositiveButton.isEnabled() ? 1f : 0.5f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the fixed layout and resolves the views on every create; the builder-driven setup
     * runs only when the dialog came from a Builder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oblatix_dialog_layout);
        findViews();
        if (mBuilder != null) {
            initViews();
        }
    }

    /**
     * Unlike the builder message, this leaves the message gravity unchanged. mMessage is assigned
     * in onCreate, so the dialog must already have been created.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        } else {
            mMessage.setText("");
            mMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Makes links in the message clickable and uses a transparent highlight, so tapping a link
     * shows no colored box. Does nothing before onCreate.
     */
    public void setMovementMethod() {
        if (mMessage != null) {
            mMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mMessage.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Takes a color resource id, not a color value, and is ignored when no negative button was
     * built.
     */
    public void setNegativeButtonColor(int resId) {
        if (mNegativeButton != null) {
            mNegativeButton.setTextColor(getContext().getResources().getColor(resId));
        }
    }

    /**
     * Both neutral setters do nothing when the builder gave no neutral text.
     */
    public void setNetralButtonEnable(boolean enable) {
        if (mNeutralButton != null) {
            mNeutralButton.setEnabled(enable);
        }
    }

    public void setNetralButtonText(String text) {
        if (mNeutralButton != null) {
            mNeutralButton.setText(text);
        }
    }

    public void setNeutralButtonColor(int resId) {
        if (mNeutralButton != null) {
            mNeutralButton.setTextColor(getContext().getResources().getColor(resId));
        }
    }

    /**
     * Takes a resource id, as the negative variant does.
     */
    public void setPositiveButtonColor(int resId) {
        if (mPositiveButton != null) {
            mPositiveButton.setTextColor(getContext().getResources().getColor(resId));
        }
    }

    /**
     * When the input watcher is attached, its next text change overrides the enabled state set
     * here.
     */
    public void setPositiveButtonEnable(boolean enable) {
        if (mPositiveButton != null) {
            mPositiveButton.setEnabled(enable);
        }
    }

    public void setPositiveButtonText(String text) {
        if (mPositiveButton != null) {
            mPositiveButton.setText(text);
        }
    }

    /**
     * Collects all dialog settings; no view is touched until the dialog's onCreate reads these
     * fields. Button data sits in parallel arrays of length 3, indexed by Dialog.BUTTON_* plus 3:
     * neutral 0, negative 1, positive 2.
     */
    public static class Builder {

        private final int[] mButtonActionKeys;
        private final boolean[] mButtonAutoDismiss;
        private final OnClickListener[] mButtonOnClickListeners;
        private final int[] mButtonTextColors;
        private final CharSequence[] mButtonTexts;
        private int[] mCheckedItems;
        private View mCustomView;
        private int mGravity;
        private boolean mIsMultiChoice;
        private boolean mIsSingleChoice;
        private CharSequence[] mItems;
        private ListAdapter mListAdapter;
        private OnClickListener mListOnClickListeners;
        private CharSequence mMessage;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;
        private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        private OnKeyListener mOnKeyListener;
        private OnMultiChoiceClickListener mOnMultiChoiceClickListener;
        private OnClickListener mSubButtonClickListener;
        private int mSubButtonColor;
        private String mSubButtonText;
        private CharSequence mTitle;
        private View mView;
        private int mViewLayoutResId;
        /**
         * A value of 0 for size or color means keep the layout's values.
         */
        private float mTitleSize = 0;
        private int mTitleColor = 0;
        /**
         * Defaults to cancelable, and the same flag controls cancel on touch outside.
         */
        private boolean mCancelable = true;
        private Context mContext;
        /**
         * Passed unchanged to the dialog, carrying both the STYLE_BOTTOM and BUTTON_VERTICAL bits.
         */
        private int mStyle;

        public Builder(Context context) {
            this(context, STYLE_CENTER);
        }

        /**
         * The arrays start with null text, so no button is built until a setButton overload
         * supplies text.
         */
        public Builder(Context context, int style) {
            this.mContext = context;
            this.mStyle = style;

            mButtonActionKeys = new int[3];
            mButtonTextColors = new int[3];
            mButtonTexts = new CharSequence[3];
            mButtonOnClickListeners = new OnClickListener[3];
            mButtonAutoDismiss = new boolean[3];
        }

        /**
         * Items and adapter are kept exclusive: each items setter clears the adapter, and the
         * adapter setter clears the items.
         */
        private Builder setItems(CharSequence[] items, OnClickListener listener) {
            this.mItems = items;
            this.mListAdapter = null;
            this.mListOnClickListeners = listener;
            return this;
        }

        private Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
            this.mItems = null;
            this.mListAdapter = adapter;
            this.mListOnClickListeners = listener;
            return this;
        }

        private Builder setMultiChoiceItems(CharSequence[] items, int[] checkedItems, OnMultiChoiceClickListener listener) {
            this.mItems = items;
            this.mListAdapter = null;
            this.mCheckedItems = checkedItems;
            this.mIsMultiChoice = true;
            this.mOnMultiChoiceClickListener = listener;
            return this;
        }

        private Builder setMultiChoiceItems(int itemsId, int[] checkedItems, OnMultiChoiceClickListener listener) {
            this.mItems = mContext.getResources().getTextArray(itemsId);
            this.mListAdapter = null;
            this.mCheckedItems = checkedItems;
            this.mIsMultiChoice = true;
            this.mOnMultiChoiceClickListener = listener;
            return this;
        }

        private Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            this.mOnItemSelectedListener = listener;
            return this;
        }

        /**
         * The single checked position is wrapped in a one-element array, so it shares
         * mCheckedItems with the multi-choice form.
         */
        private Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            this.mItems = items;
            this.mListAdapter = null;
            this.mCheckedItems = new int[] {checkedItem};
            this.mIsSingleChoice = true;
            this.mListOnClickListeners = listener;
            return this;
        }

        private Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
            this.mItems = mContext.getResources().getTextArray(itemsId);
            this.mListAdapter = null;
            this.mCheckedItems = new int[] {checkedItem};
            this.mIsSingleChoice = true;
            this.mListOnClickListeners = listener;
            return this;
        }

        private Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, OnClickListener listener) {
            this.mItems = null;
            this.mListAdapter = adapter;
            this.mCheckedItems = new int[] {checkedItem};
            this.mIsSingleChoice = true;
            this.mListOnClickListeners = listener;
            return this;
        }

        private Builder setItems(int itemsId, OnClickListener listener) {
            this.mItems = mContext.getResources().getTextArray(itemsId);
            this.mListAdapter = null;
            this.mListOnClickListeners = listener;
            return this;
        }

        /**
         * Applied in the dialog constructor, so it must be set before create.
         */
        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Takes Gravity flags; 0, the default, keeps the message gravity from the layout.
         */
        public Builder setMessageGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            this.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Returns nothing, so it cannot be chained. The view goes into its own container, separate
         * from setView's content area.
         */
        public void setRnView(View mCustomView) {
            this.mCustomView = mCustomView;
        }

        /**
         * Returns nothing, so it cannot be chained. The listener receives the sub button's view id
         * as which, and the dialog stays open after a click.
         */
        public void setSubButton(String mSubButtonText, int mSubButtonColor, OnClickListener mSubButtonClickListener) {
            this.mSubButtonText = mSubButtonText;
            this.mSubButtonColor = mSubButtonColor;
            this.mSubButtonClickListener = mSubButtonClickListener;
        }

        /**
         * getText keeps any styling in the string resource.
         */
        public Builder setTitle(int titleId) {
            this.mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.mTitleColor = color;
            return this;
        }

        public Builder setTitleSize(float titleSize) {
            this.mTitleSize = titleSize;
            return this;
        }

        /**
         * The last setView call wins, since each form clears the other. Layout id 0 with no view
         * means no custom view.
         */
        public Builder setView(int layoutResId) {
            this.mView = null;
            this.mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            this.mView = view;
            this.mViewLayoutResId = 0;
            return this;
        }

        /**
         * The short forms use color 0 (the default color), action key 0 and autoDismiss true.
         */
        public Builder setButton(int buttonId, int textId, OnClickListener listener) {
            return setButton(buttonId, textId, 0, 0, listener, true);
        }

        public Builder setButton(int buttonId, int textId, int actionKey, OnClickListener listener) {
            return setButton(buttonId, textId, 0, actionKey, listener, true);
        }

        /**
         * The text is resolved from resources at call time, so a bad id fails here rather than
         * when the dialog is shown. A buttonId outside -3..-1 gives an index outside the arrays
         * and throws.
         */
        public Builder setButton(int buttonId, int textId, int textColour, int actionKey, OnClickListener listener, boolean autoDismiss) {
            // buttonId is one of the Dialog.BUTTON_* values (-3..-1), shifted to an array index
            int flavor = buttonId + 3;
            mButtonActionKeys[flavor] = actionKey;
            mButtonTexts[flavor] = mContext.getText(textId);
            mButtonTextColors[flavor] = textColour;
            mButtonOnClickListeners[flavor] = listener;
            mButtonAutoDismiss[flavor] = autoDismiss;
            return this;
        }

        public Builder setButton(int buttonId, CharSequence text, OnClickListener listener) {
            return setButton(buttonId, text, 0, 0, listener, true);
        }

        public Builder setButton(int buttonId, CharSequence text, int actionKey, OnClickListener listener) {
            return setButton(buttonId, text, 0, actionKey, listener, true);
        }

        /**
         * Storing null or empty text leaves that slot without a button, because createButtons
         * checks TextUtils.isEmpty.
         */
        public Builder setButton(int buttonId, CharSequence text, int textColour, int actionKey, OnClickListener listener, boolean autoDismiss) {
            int flavor = buttonId + 3;
            mButtonActionKeys[flavor] = actionKey;
            mButtonTexts[flavor] = text;
            mButtonTextColors[flavor] = textColour;
            mButtonOnClickListeners[flavor] = listener;
            mButtonAutoDismiss[flavor] = autoDismiss;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.mMessage = mContext.getText(messageId);
            return this;
        }

        /**
         * These neutral, negative and positive helpers only fix buttonId. Their color, key and
         * dismissal defaults come from the setButton form they call.
         */
        public Builder setNeutralButton(int textId, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, textId, listener);
        }

        public Builder setNeutralButton(int textId, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, textId, actionKey, listener);
        }

        public Builder setNegativeButton(int textId, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, textId, actionKey, listener);
        }

        public Builder setNegativeButton(CharSequence text, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, text, actionKey, listener);
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, textId, listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, text, listener);
        }

        public Builder setNeutralButton(CharSequence text, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, text, actionKey, listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, text, listener);
        }

        public Builder setNeutralButton(int textId, int textColour, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, textId, textColour, actionKey, listener, true);
        }

        /**
         * autoDismiss false keeps the dialog open after the click, so the listener decides when to
         * dismiss.
         */
        public Builder setNeutralButton(int textId, int textColour, int actionKey, OnClickListener listener, boolean autoDismiss) {
            return setButton(Dialog.BUTTON_NEUTRAL, textId, textColour, actionKey, listener, autoDismiss);
        }

        public Builder setNeutralButton(CharSequence text, int textColour, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEUTRAL, text, textColour, actionKey, listener, true);
        }

        public Builder setNegativeButton(int textId, int textColour, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, textId, textColour, actionKey, listener, true);
        }

        public Builder setNegativeButton(CharSequence text, int textColour, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_NEGATIVE, text, textColour, actionKey, listener, true);
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setButton(Dialog.BUTTON_POSITIVE, textId, listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            return setButton(Dialog.BUTTON_POSITIVE, text, listener);
        }

        public Builder setPositiveButton(CharSequence text, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_POSITIVE, text, actionKey, listener);
        }

        public Builder setPositiveButton(int textId, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_POSITIVE, textId, actionKey, listener);
        }

        /**
         * Delegates with autoDismiss true.
         */
        public Builder setPositiveButton(int textId, int textColour, int actionKey, OnClickListener listener) {
            return setPositiveButton(textId, textColour, actionKey, listener, true);
        }

        public Builder setPositiveButton(int textId, int textColour, int actionKey, OnClickListener listener, boolean autoDismiss) {
            return setButton(Dialog.BUTTON_POSITIVE, textId, textColour, actionKey, listener, autoDismiss);
        }

        public Builder setPositiveButton(CharSequence text, int textColour, int actionKey, OnClickListener listener) {
            return setButton(Dialog.BUTTON_POSITIVE, text, textColour, actionKey, listener, true);
        }

        /**
         * Each call builds a new dialog sharing this builder, and that dialog reads the builder's
         * fields again in its onCreate.
         */
        public EZDialog create() {
            return new EZDialog(this);
        }

        /**
         * Any Throwable from showing is printed, not rethrown, and the dialog is returned anyway.
         * Callers therefore cannot tell from the result whether it appeared.
         */
        public EZDialog show() {
            EZDialog dialog = create();
            try {
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return dialog;
        }
    }

}
