// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

public abstract class AdViewBannerAdapter extends AdViewAdapter {
    private int width;
    private int height;

    /** The banner's size in dp, as the media asked for it. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
