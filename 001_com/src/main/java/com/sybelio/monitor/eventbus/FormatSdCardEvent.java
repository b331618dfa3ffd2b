package com.sybelio.monitor.eventbus;

/**
 * A camera's SD card was formatted.
 */
public class FormatSdCardEvent {
}
