package com.sybelio.monitor.bean;

import java.util.Locale;

/**
 * A soothing tune on a baby camera: name, length in seconds, and state (0 stopped, 1 playing,
 * 2 paused).
 */
public class BabySoothingMusicBean {
    public String musicName;
    public int status;
    public int duration;
    public boolean playing;
    public boolean selected;

    /** The length as "mm:ss". */
    public String getDurationTime() {
        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }
}
