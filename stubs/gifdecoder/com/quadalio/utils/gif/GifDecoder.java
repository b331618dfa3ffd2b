// Stands in for the GIF decoder the KY SDK carries in com.quadalio.utils.gif: thin wrappers over Glide's gifdecoder 4.12.0 (served); called members only.
package com.quadalio.utils.gif;

import android.graphics.Bitmap;

public interface GifDecoder {
    interface BitmapProvider extends com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
    }

    void setData(GifHeader header, byte[] data);

    int getFrameCount();

    int getDelay(int n);

    void advance();

    Bitmap getNextFrame();
}
