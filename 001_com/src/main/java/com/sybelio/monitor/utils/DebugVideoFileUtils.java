/*
 * Collects raw video chunks in a static list and, at 500 chunks, writes them in order to a single
 * debug video file in the public path. That file is overwritten on each write rather than appended
 * to.
 */
package com.sybelio.monitor.utils;

import android.util.Log;

import com.sybelio.monitor.base.MyConstans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DebugVideoFileUtils {



    /**
     * Shared and unsynchronized, so callers are expected to feed chunks from one thread.
     */
    public static ArrayList<byte[]> videoBytes = new ArrayList<>();

    public static int maxDataSize = 500;
    public static int curDataSize = 0;


    /**
     * When the 501st chunk arrives, the 500 buffered chunks are written first and then it is
     * added. The call after that clears the buffer and resets the count to 0.
     */
    public static void addVideoData(byte[] data) {
        // The chunk that arrives on this reset call is dropped, and buffering restarts with the
        // next one.
        if (curDataSize > maxDataSize) {
            videoBytes.clear();
            curDataSize = 0;
            return;
        }

        if (curDataSize == maxDataSize) {
            writeVideoToFile();
        }

        videoBytes.add(data);
        curDataSize++;

        DebugUtils.debug("curDataSize" + curDataSize + " bytes.length:" + data.length);
    }


    public static void writeVideoToFile() {
        File destCopyDir = new File(MyConstans.KanHuJiaPath);
        if (!destCopyDir.exists()) {
            if (!destCopyDir.mkdirs()) {
                Log.e("--Method--", "copyAssetsSingleFile: cannot create directory.");
                return;
            }
        }

        FileOutputStream out = null;
        try {
            // The stream is opened without append, so each write replaces the previous file's
            // content.
            out = new FileOutputStream(destCopyDir.getAbsolutePath() + "/debugVideoFile.mp4");
            for (int i = 0; i < videoBytes.size(); i++) {
                byte[] bytes = videoBytes.get(i);

                out.write(bytes, 0, bytes.length);
            }

            out.flush();
            out.close();

            DebugUtils.debug("debug video write finish");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
