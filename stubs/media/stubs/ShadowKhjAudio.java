package stubs;

import com.pritarel.KhjAudio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library "khjaudio" behind com.pritarel.KhjAudio (8 kHz phone microphone
 * and speaker): recording yields silence, playing counts the bytes it is given.
 */
@Implements(KhjAudio.class)
public class ShadowKhjAudio {
    private boolean recording, playing;
    private long played;

    @Implementation
    protected int native_KhjAudioCreate(int rate, int channels) {
        return 0;
    }

    @Implementation
    protected void native_KhjAudioDestory() {
        recording = false;
        playing = false;
    }

    @Implementation
    protected boolean native_KhjAudioRecordIsStarted() {
        return recording;
    }

    @Implementation
    protected boolean native_KhjAudioPlayIsStarted() {
        return playing;
    }

    @Implementation
    protected boolean native_KhjAudioRecordStart() {
        recording = true;
        return true;
    }

    @Implementation
    protected boolean native_KhjAudioPlayStart() {
        playing = true;
        return true;
    }

    @Implementation
    protected boolean native_KhjAudioRecordStop() {
        recording = false;
        return true;
    }

    @Implementation
    protected boolean native_KhjAudioPlayStop() {
        playing = false;
        return true;
    }

    @Implementation
    protected int native_KhjAudioRead(byte[] out, int size) {
        if (!recording || out == null) return 0;
        int n = Math.min(size, out.length);
        java.util.Arrays.fill(out, 0, n, (byte) 0);
        return n;
    }

    @Implementation
    protected int native_KhjAudioWrite(byte[] data) {
        if (data == null) return 0;
        played += data.length;
        return data.length;
    }

    /** Bytes played so far. */
    public long played() {
        return played;
    }
}
