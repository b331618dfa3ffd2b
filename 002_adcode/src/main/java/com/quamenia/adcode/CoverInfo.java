package com.quamenia.adcode;

/**
 * The cover image of a video ad: its url and size in pixels.
 */
public class CoverInfo {
    public String url;
    public int width;
    public int height;
}
