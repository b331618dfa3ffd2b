package com.miremex.baseview.DSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar of whole steps that reports changes with itself as the source. Its floater shows the
 * value above the thumb while it is on.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private final Paint floaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean floaterShown;

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    /** Shows the value above the thumb. */
    public void showFloater() {
        floaterShown = true;
        invalidate();
    }

    /** Hides the value again. */
    public void hideFloater() {
        floaterShown = false;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (floaterShown && getThumb() != null) {
            floaterPaint.setColor(Color.DKGRAY);
            floaterPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
            String text = String.valueOf(getProgress());
            float x = getThumb().getBounds().centerX() + getPaddingLeft() - floaterPaint.measureText(text) / 2;
            canvas.drawText(text, x, floaterPaint.getTextSize(), floaterPaint);
        }
    }
}
