/*
 * Pairs a time string with its items, and converts the string to a number on request.
 */
package com.sybelio.monitor.bean;

import android.text.TextUtils;

import com.sybelio.monitor.utils.TimeUtil;

import java.util.List;

public class TimeDiaryTimeListBean {

    public String time;
    public List<TimeDiaryElementBean> item;

    /**
     * Returns 0L when time is null or empty, otherwise whatever TimeUtil.String2long gives, boxed
     * as a Long.
     */
    public Long getTimeLong() {
        Long ret = 0l;
        if (!TextUtils.isEmpty(time)) {
            ret = TimeUtil.String2long(time);
        }
        return ret;
    }

}
