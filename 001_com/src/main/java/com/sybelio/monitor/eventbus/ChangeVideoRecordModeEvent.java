package com.sybelio.monitor.eventbus;

/**
 * The recording mode was chosen in the settings (index of the choice).
 */
public class ChangeVideoRecordModeEvent {
    private int mode;

    public ChangeVideoRecordModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
