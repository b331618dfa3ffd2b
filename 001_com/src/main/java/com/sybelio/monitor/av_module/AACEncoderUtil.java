package com.sybelio.monitor.av_module;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The phone microphone for the video call: an 8 kHz mono 16-bit AudioRecord, prepared for the
 * format the device takes. The call reads the recorder itself (getAudioRecord().read).
 */
public class AACEncoderUtil {
    public enum MyAudioFormart {
        G711A, AAC
    }

    private static final int SAMPLE_RATE = 8000;
    private AudioRecord audioRecord;
    private MyAudioFormart format;
    private boolean paused;

    @SuppressLint("MissingPermission")
    public void prepare(MyAudioFormart format) {
        this.format = format;
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 1024));
        audioRecord.startRecording();
        paused = false;
    }

    /**
     * Ready to be read; a recorder paused by the camera switching off starts again here.
     */
    public boolean ifPrepared() {
        if (audioRecord != null && paused) {
            audioRecord.startRecording();
            paused = false;
        }
        return audioRecord != null;
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void pause() {
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        paused = true;
    }

    public void stop() {
        pause();
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
