// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.content.Context;

public class VideoController {
    protected final Context context;
    protected String coverImage;
    protected Object videoListener;

    public VideoController(Context context) {
        this.context = context;
    }

    public void setCoverImage(String url) { coverImage = url; }
    public void setEnableOrientation(boolean enable) { }
    public void setOnVideoListener(Object listener) { videoListener = listener; }
}
