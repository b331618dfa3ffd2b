package com.sybelio.monitor.ui.views.ruler.bean;

/** Tick spacing of the ruler: one label per hour, or one per ten minutes with minute ticks. */
public enum ScaleMode {
    KEY_MINUTE, KEY_HOUSE
}
