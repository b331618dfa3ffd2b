// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

public class AdData {
    private String imageUrl;
    private String videoUrl;

    public String getImageUrl() { return imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setImageUrl(String url) { imageUrl = url; }
    public void setVideoUrl(String url) { videoUrl = url; }
}
