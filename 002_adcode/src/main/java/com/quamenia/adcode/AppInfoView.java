package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 应用信息行：名称、开发者、版本、隐私、权限、功能
 */
public class AppInfoView extends TextView {
    /** 0 为竖屏样式，其余为横屏样式 */
    public final int style;
    public boolean developerNameLine;
    public int lineTextType;

    public AppInfoView(Context context, int style) {
        super(context);
        this.style = style;
        setTextColor(style == 0 ? Color.WHITE : Color.LTGRAY);
    }

    /** 开发者另起一行 */
    public void setDeveloperNameLine(boolean developerNameLine) {
        this.developerNameLine = developerNameLine;
    }

    /** 1 为各项排在一行，其余为每项一行 */
    public void setLineTextType(int lineTextType) {
        this.lineTextType = lineTextType;
    }

    public void setData(DeveloperInfo data) {
        StringBuilder gap = new StringBuilder();
        for (int i = 0; i < Math.max(1, data.spacing / 4); i++) {
            gap.append(' ');
        }
        String separator = lineTextType == 1 ? gap.toString() : "\n";
        String name = data.appName == null ? "" : data.appName;
        if (data.maxLength > 0 && name.length() > data.maxLength) {
            name = name.substring(0, data.maxLength) + "…";
        }
        StringBuilder text = new StringBuilder(name);
        text.append(developerNameLine ? "\n" : separator).append("开发者：").append(data.developer);
        text.append(separator).append("版本：").append(data.version);
        text.append(separator).append("隐私协议");
        text.append(separator).append(TextUtils.isEmpty(data.permissionText) ? "权限列表" : data.permissionText);
        text.append(separator).append("功能介绍");
        setText(text);
    }
}
