package stubs;

import com.pritarel.Muxing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the native library "muxing" behind com.pritarel.Muxing (the phone-side recorder):
 * writes every frame it is given into a real small file in the plain recording format of PlainMedia.
 */
@Implements(Muxing.class)
public class ShadowMuxing {
    private DataOutputStream out;

    @Implementation
    protected void native_MuxingCreate() {
    }

    @Implementation
    protected synchronized void native_MuxingOpen(String url, boolean hasAudio) {
        native_MuxingClose();
        try {
            File f = new File(url);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
            out.write(PlainMedia.MUX_HEADER);
        } catch (IOException e) {
            out = null;
        }
    }

    @Implementation
    protected synchronized void native_MuxingClose() {
        if (out == null) return;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    @Implementation
    protected synchronized void Native_MuxingWrite(byte[] data, boolean isAudio, long timeStamp) {
        if (out == null || data == null) return;
        try {
            out.writeBoolean(isAudio);
            out.writeLong(timeStamp);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    @Implementation
    protected void native_MuxingDestroy() {
        native_MuxingClose();
    }
}
