package com.sybelio.monitor.utils;

import android.media.MediaRecorder;

import com.sybelio.monitor.base.App;

import java.io.File;

/**
 * Records the microphone to an AMR file (alarm rings): start, then stop to get the file's path.
 */
public class MediaRecordFunc {
    private static final MediaRecordFunc INSTANCE = new MediaRecordFunc();
    private MediaRecorder recorder;
    private String filePath;

    public static MediaRecordFunc getInstance() {
        return INSTANCE;
    }

    /** Starts recording into a new file; false when the microphone cannot be used. */
    public synchronized boolean startRecordAndFile() {
        stopRecordAndFile();
        File file = new File(App.context.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            filePath = file.getAbsolutePath();
            return true;
        } catch (Exception e) {
            DebugUtils.error("record: " + e.getMessage());
            release();
            filePath = null;
            return false;
        }
    }

    /** Stops recording; the recorded file's path, or null when nothing was recording. */
    public synchronized String stopRecordAndFile() {
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            DebugUtils.error("record stop: " + e.getMessage());
        }
        release();
        String path = filePath;
        filePath = null;
        return path;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
