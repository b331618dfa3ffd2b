package com.sybelio.monitor.av_module;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Plays PCM through an AudioTrack in stream mode: the device's audio during a video call.
 */
public class MyAudioTrack {
    private final int sampleRate;
    private final int channel;
    private final int encoding;
    private AudioTrack audioTrack;

    public MyAudioTrack(int sampleRate, int channel, int encoding) {
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.encoding = encoding;
    }

    public void init() {
        if (audioTrack != null) {
            release();
        }
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channel, encoding);
        audioTrack = new AudioTrack(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channel).setEncoding(encoding).build(),
                Math.max(minSize, 1024), AudioTrack.MODE_STREAM, 0);
        audioTrack.play();
    }

    public void playAudioTrack(byte[] data, int offset, int length) {
        if (audioTrack == null || data == null || length <= 0) {
            return;
        }
        audioTrack.write(data, offset, length);
    }

    public void release() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
