// Stands in for the GIF decoder the KY SDK carries in com.quadalio.utils.gif: thin wrappers over Glide's gifdecoder 4.12.0 (served); called members only.
package com.quadalio.utils.gif;

public class GifHeaderParser {
    private final com.bumptech.glide.gifdecoder.GifHeaderParser parser = new com.bumptech.glide.gifdecoder.GifHeaderParser();

    public GifHeaderParser setData(byte[] data) {
        parser.setData(data);
        return this;
    }

    public GifHeader parseHeader() {
        return new GifHeader(parser.parseHeader());
    }
}
