// Stands in for the GIF decoder the KY SDK carries in com.quadalio.utils.gif: thin wrappers over Glide's gifdecoder 4.12.0 (served); called members only.
package com.quadalio.utils.gif;

import android.graphics.Bitmap;

public class StandardGifDecoder implements GifDecoder {
    private final com.bumptech.glide.gifdecoder.StandardGifDecoder decoder;

    public StandardGifDecoder(BitmapProvider provider) {
        decoder = new com.bumptech.glide.gifdecoder.StandardGifDecoder(provider);
    }

    @Override
    public void setData(GifHeader header, byte[] data) {
        decoder.setData(header.header, data);
    }

    @Override
    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    @Override
    public int getDelay(int n) {
        return decoder.getDelay(n);
    }

    @Override
    public void advance() {
        decoder.advance();
    }

    @Override
    public Bitmap getNextFrame() {
        return decoder.getNextFrame();
    }
}
