package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告与事件的校验、构建
 */
public class AdValidator {
    public static Long now() {
        return System.currentTimeMillis();
    }

    /** 每条事件须是对象，逐条交给客户端 */
    public static void validate(EventClient client, JSONArray events) throws EventFormatException, EventWriteException {
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event == null) {
                throw new EventFormatException("event " + i + " is not an object");
            }
            client.track(event);
        }
    }

    /** 用广告的标题（无则描述）构建视图并放进容器；无广告返回 null */
    public static View buildView(Context context, AdInfo adInfo, ViewGroup container) {
        if (adInfo == null) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(TextUtils.isEmpty(adInfo.title) ? adInfo.description : adInfo.title);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
