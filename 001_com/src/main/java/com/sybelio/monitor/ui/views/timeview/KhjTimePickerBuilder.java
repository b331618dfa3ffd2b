/*
 * Collects time-picker settings into one PickerOptions of the time-picker type and hands it to
 * KhjTimePickerView. The constructor sets the context and the selection listener. Each setter
 * writes fields on that shared options object and returns the builder for chaining. build passes
 * the same instance every time, so a setter called after one build also changes the object that
 * view received.
 */
package com.sybelio.monitor.ui.views.timeview;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class KhjTimePickerBuilder {
    /**
     * The one options object that every setter fills. It is passed by reference to each built
     * view.
     */
    private PickerOptions mPickerOptions;

    public KhjTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    /**
     * For Time
     *
     * @param type boolean[] type = new boolean[]{true, true, true, false, false, false};
     *             "年","月","日","时","分","秒"
     *             只能真假控制展示
     */
    public KhjTimePickerBuilder setType(boolean[] type) {
        // Stored by reference. The six flags follow the order year, month, day, hour, minute,
        // second.
        mPickerOptions.type = type;
        return this;
    }

    /**
     * Dialog模式下，是否改背景
     */
    public KhjTimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    /**
     * 时间默认选中
     */
    public KhjTimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    /**
     * 时间可选范围
     */
    public KhjTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both Calendars are stored as given, in the order start then end.
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    /**
     * 点击空白处是否关闭
     */
    public KhjTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    /**
     * @param isLunarCalendar 是否使用农历日历
     */
    public KhjTimePickerBuilder setLunarCalendar(boolean isLunarCalendar) {
        mPickerOptions.isLunarCalendar = isLunarCalendar;
        return this;
    }

    //========Label 单位===========//

    /**
     * 设置文字的单位标签 Label
     */
    public KhjTimePickerBuilder setLabel(String label_year, String label_month, String label_day, String label_hours, String label_minutes, String label_seconds
    ) {
        // Stored in column order from year to seconds, the same order as setType's flags.
        mPickerOptions.label_year = label_year;
        mPickerOptions.label_month = label_month;
        mPickerOptions.label_day = label_day;
        mPickerOptions.label_hours = label_hours;
        mPickerOptions.label_minutes = label_minutes;
        mPickerOptions.label_seconds = label_seconds;
        return this;
    }

    //=================== 边距 ===============//

    /**
     * 设置各列文字的X轴偏移量
     */
    public KhjTimePickerBuilder setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day,
                                               int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        // One horizontal offset per column, again in year-to-seconds order.
        this.mPickerOptions.x_offset_year = x_offset_year;
        this.mPickerOptions.x_offset_month = x_offset_month;
        this.mPickerOptions.x_offset_day = x_offset_day;
        this.mPickerOptions.x_offset_hours = x_offset_hours;
        this.mPickerOptions.x_offset_minutes = x_offset_minutes;
        this.mPickerOptions.x_offset_seconds = x_offset_seconds;
        return this;
    }

    /**
     * 是否居中
     */
    public KhjTimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    public KhjTimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener timeSelectChangeListener) {
        // Kept apart from the constructor's timeSelectListener, in its own options field.
        this.mPickerOptions.timeSelectChangeListener = timeSelectChangeListener;
        return this;
    }


    public KhjTimePickerView build() {
        // Each call creates a new view over the same options object rather than a fresh one.
        return new KhjTimePickerView(mPickerOptions);
    }


}
