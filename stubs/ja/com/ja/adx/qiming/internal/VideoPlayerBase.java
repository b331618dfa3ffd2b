// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A video player view: it keeps its url and controller; nothing plays here. */
public class VideoPlayerBase extends FrameLayout {
    protected boolean prepared;
    protected String url;
    protected VideoController controller;

    public VideoPlayerBase(Context context) {
        super(context);
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(VideoController controller) { this.controller = controller; }
    public void setEnableAudioFocus(boolean enable) { }
    public void setUrl(String url) { this.url = url; }
    public void setPlayerBackgroundImage(String url) { }
    public void release() { prepared = false; }
    public void reset() { prepared = false; }
    public void stopPlay() { }
    public void refreshPlayer() { }
}
