// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
