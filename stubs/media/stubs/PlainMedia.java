package stubs;

import android.graphics.Canvas;
import android.view.Surface;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Shared by the shadows that stand in for the native media libraries of com.pritarel
 * (KHJMediaPlayer, khjaudio, muxing, thumbnail, download, videoDecodec2): the plain frame and file
 * formats they agree on. A plain video frame is "PLNV", frame type, RGB colour, sequence (see the
 * camera stand-in); a plain recording is "PLNMUX1\n" then records (audio flag, timestamp, length,
 * bytes), written by ShadowMuxing and read by ShadowThumbnail and ShadowKHJMediaPlayer.
 */
public final class PlainMedia {
    public static final byte[] MUX_HEADER = "PLNMUX1\n".getBytes();
    public static final int FPS = 15;
    public static final int DEFAULT_COLOR = 0x3366CC;

    private PlainMedia() {
    }

    /** The colour a plain frame carries, or the default colour for any other bytes. */
    public static int colorOf(byte[] frame) {
        if (frame != null && frame.length >= 9 && frame[0] == 'P' && frame[1] == 'L' && frame[2] == 'N' && frame[3] == 'V') {
            return ((frame[5] & 0xFF) << 24) | ((frame[6] & 0xFF) << 16) | ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF);
        }
        return DEFAULT_COLOR;
    }

    /** Paints the surface in one colour, where the host lets a surface be drawn on. */
    public static boolean paint(Surface surface, int rgb) {
        if (surface == null || !surface.isValid()) return false;
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(0xFF000000 | rgb);
            surface.unlockCanvasAndPost(canvas);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Length in ms of a plain recording: its video frames at 15 a second; -1 if it is not one. */
    public static long durationMs(String path) {
        int[] counts = count(path);
        return counts == null ? -1 : counts[0] * 1000L / FPS;
    }

    /** {video frames, colour of the first video frame}, or null when the file is no plain recording. */
    public static int[] count(String path) {
        File f = new File(path == null ? "" : path);
        if (!f.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            byte[] head = new byte[MUX_HEADER.length];
            in.readFully(head);
            if (!java.util.Arrays.equals(head, MUX_HEADER)) return null;
            int frames = 0, color = DEFAULT_COLOR;
            while (true) {
                boolean audio;
                try {
                    audio = in.readBoolean();
                } catch (EOFException end) {
                    break;
                }
                in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (!audio) {
                    if (frames == 0) color = colorOf(data);
                    frames++;
                }
            }
            return new int[]{frames, color};
        } catch (IOException e) {
            return null;
        }
    }
}
