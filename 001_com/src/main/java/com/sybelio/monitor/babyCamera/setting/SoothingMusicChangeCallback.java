/*
 * Notifies a listener of a newly chosen soothing music value, given as a string.
 */
package com.sybelio.monitor.babyCamera.setting;

public interface SoothingMusicChangeCallback {
    void changeSoothingMusic(String myselfsoothingmusic);
}
