package com.sybelio.monitor.ui.views.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sybelio.monitor.ui.views.ruler.bean.ScaleMode;
import com.sybelio.monitor.ui.views.ruler.bean.TimeSlot;
import com.sybelio.monitor.ui.views.ruler.utils.CUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One ten-minute cell of the playback ruler. Cell index i (1..144) covers the minutes
 * (i - 1) * 10 to i * 10 of the day; any other index is a blank end cell. Recorded spans that fall
 * in the cell are filled, alarm spans in a second colour.
 */
public class RulerItemView extends View {
    private static final long CELL_MILLIS = 10 * 60 * 1000L;

    private int curTimeIndex;
    private ScaleMode scaleMode = ScaleMode.KEY_HOUSE;
    private int viewHeight = CUtils.dip2px(96);
    private int rulerStyleType;
    private final List<TimeSlot> vedioTimeSlot = new ArrayList<>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint();
    private final Paint alarmAreaPaint = new Paint();

    public RulerItemView(Context context) {
        this(context, null);
    }

    public RulerItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(CUtils.dip2px(1));
        textPaint.setTextSize(CUtils.dip2px(10));
        areaPaint.setColor(Color.parseColor("#6629B06A"));
        alarmAreaPaint.setColor(Color.parseColor("#66F87C55"));
        applyStyle();
    }

    private void applyStyle() {
        int c = rulerStyleType == 1 ? Color.WHITE : Color.GRAY;
        linePaint.setColor(c);
        textPaint.setColor(c);
    }

    public void setCurTimeIndex(int curTimeIndex) {
        this.curTimeIndex = curTimeIndex;
        invalidate();
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        invalidate();
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        invalidate();
    }

    public void setRulerStyleType(int rulerStyleType) {
        this.rulerStyleType = rulerStyleType;
        applyStyle();
        invalidate();
    }

    public void setVedioTimeSlot(List<TimeSlot> slots) {
        vedioTimeSlot.clear();
        if (slots != null) vedioTimeSlot.addAll(slots);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight() > 0 ? getHeight() : viewHeight;
        if (curTimeIndex < 1 || curTimeIndex > 144 || w == 0) {
            return;
        }
        long cellStart = (curTimeIndex - 1) * CELL_MILLIS;
        long cellEnd = cellStart + CELL_MILLIS;
        for (TimeSlot slot : vedioTimeSlot) {
            long s = slot.startTime - slot.currentDayStartTimeMillis;
            long e = slot.endTime - slot.currentDayStartTimeMillis;
            if (e <= cellStart || s >= cellEnd) continue;
            float left = (Math.max(s, cellStart) - cellStart) * w / (float) CELL_MILLIS;
            float right = (Math.min(e, cellEnd) - cellStart) * w / (float) CELL_MILLIS;
            canvas.drawRect(left, 0, right, h, slot.alarmType > 0 ? alarmAreaPaint : areaPaint);
        }
        // long tick at the cell start, minute ticks inside it when zoomed in
        canvas.drawLine(0, 0, 0, h / 3f, linePaint);
        if (scaleMode == ScaleMode.KEY_MINUTE) {
            for (int m = 1; m < 10; m++) {
                float x = w * m / 10f;
                canvas.drawLine(x, 0, x, h / (m == 5 ? 4f : 8f), linePaint);
            }
        }
        int minuteOfDay = (curTimeIndex - 1) * 10;
        if (scaleMode == ScaleMode.KEY_MINUTE || minuteOfDay % 60 == 0) {
            canvas.drawText(String.format(Locale.US, "%02d:%02d", minuteOfDay / 60, minuteOfDay % 60), 2, h / 3f + textPaint.getTextSize(), textPaint);
        }
    }

}
