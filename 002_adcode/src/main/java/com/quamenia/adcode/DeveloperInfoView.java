package com.quamenia.adcode;

import android.content.Context;

/**
 * 卡片广告里的应用信息行
 */
public class DeveloperInfoView extends AppInfoView {
    public DeveloperInfoView(Context context, int style) {
        super(context, style);
    }
}
