// Stands in for the GIF decoder the KY SDK carries in com.quadalio.utils.gif: thin wrappers over Glide's gifdecoder 4.12.0 (served); called members only.
package com.quadalio.utils.gif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestUtil {
    /** Reads the stream to its end. */
    public static byte[] isToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
