package com.quadalio.open;

/**
 * Size of a splash ad in pixels; null leaves it to the container.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
