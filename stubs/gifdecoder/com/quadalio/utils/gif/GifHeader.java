// Stands in for the GIF decoder the KY SDK carries in com.quadalio.utils.gif: thin wrappers over Glide's gifdecoder 4.12.0 (served); called members only.
package com.quadalio.utils.gif;

public class GifHeader {
    final com.bumptech.glide.gifdecoder.GifHeader header;

    GifHeader(com.bumptech.glide.gifdecoder.GifHeader header) {
        this.header = header;
    }

    public int getNumFrames() {
        return header.getNumFrames();
    }
}
