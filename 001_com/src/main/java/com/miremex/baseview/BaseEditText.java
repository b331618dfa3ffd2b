package com.miremex.baseview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field: an EditText that reports its text length, can cap it, and can put the
 * cursor after the last character.
 */
public class BaseEditText extends AppCompatEditText {

    /** Told the text's length after each change. */
    public interface TextLengthChange {
        void lengthChange(int length);
    }

    private TextLengthChange textLengthChange;

    public BaseEditText(Context context) {
        super(context);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textLengthChange != null) {
                    textLengthChange.lengthChange(s.length());
                }
            }
        });
    }

    public void setTextLengthChange(TextLengthChange textLengthChange) {
        this.textLengthChange = textLengthChange;
    }

    public void setTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    /** Puts the cursor after the last character. */
    public void setInputLast() {
        Editable text = getText();
        setSelection(text == null ? 0 : text.length());
    }

    /** At most length characters can be typed. */
    public void setMaxEditLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
