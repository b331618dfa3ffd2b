package com.quamenia.adcode;

/**
 * One image of an ad's material: its url and size in pixels.
 */
public class ImageInfo {
    public String url;
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
