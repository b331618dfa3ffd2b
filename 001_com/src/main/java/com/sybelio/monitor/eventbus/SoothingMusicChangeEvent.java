package com.sybelio.monitor.eventbus;

/**
 * Soothing music was switched on or off.
 */
public class SoothingMusicChangeEvent {
    public boolean check;

    public SoothingMusicChangeEvent(boolean check) {
        this.check = check;
    }
}
