/*
 * Builds a card overlay that shows an app's details from an InfoFlowItem as one AppInfoView,
 * pinned to the bottom centre. The constructor stores the item, width and orientation and then
 * renders at once, so those fields must be assigned before render runs. If any required detail is
 * missing, nothing is added and the layout stays empty.
 */
package com.quamenia.adcode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AdCardView2 extends FrameLayout {
    public InfoFlowItem infoFlowItem;
    public int orientation;
    public int width;

    public AdCardView2(@NonNull Context context, InfoFlowItem item, int width, int height, int orientation) {
        super(context);
        this.infoFlowItem = item;
        this.width = width;
        this.orientation = orientation;
        render();
    }

    private void render() {
        // Orientation 1 selects style 0 and later hides the developer-name line; any other value
        // selects style 1 and shows it.
        int style = this.orientation == 1 ? 0 : 1;
        AppInfoView textView = new AppInfoView(getContext(), style);
        // Text size is 1.5% of the card width in pixels, truncated: a width of 1080 gives 16 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (this.width * 0.015f));
        AppInfoData appInfo = new AppInfoData(this.infoFlowItem);
        // Complete needs a name, developer, version, privacy URL and function URL, plus either a
        // permission URL or permission text; one of the last two is enough.
        boolean complete = (TextUtils.isEmpty(appInfo.appName) || TextUtils.isEmpty(appInfo.developer) || TextUtils.isEmpty(appInfo.version) || TextUtils.isEmpty(appInfo.privacyUrl) || TextUtils.isEmpty(appInfo.functionUrl) || (TextUtils.isEmpty(appInfo.permissionUrl) && TextUtils.isEmpty(appInfo.permissionText))) ? false : true;
        if (complete) {
            appInfo.spacing = 20;
            if (this.orientation == 1) {
                textView.setDeveloperNameLine(false);
            } else {
                textView.setDeveloperNameLine(true);
            }
            textView.setLineTextType(1);
            textView.setData(appInfo);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Padding on every side is 2% of the width, truncated, so a width of 1080 gives 21 px.
            int padding = (int) (this.width * 0.02f);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            addView(textView, layoutParams);
        }
    }
}
