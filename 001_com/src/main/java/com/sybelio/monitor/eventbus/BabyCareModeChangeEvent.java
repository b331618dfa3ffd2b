package com.sybelio.monitor.eventbus;

/**
 * The baby camera's care mode changed (1 sleep care, other living-room care).
 */
public class BabyCareModeChangeEvent {
    public int curCareMode;

    public BabyCareModeChangeEvent(int curCareMode) {
        this.curCareMode = curCareMode;
    }
}
