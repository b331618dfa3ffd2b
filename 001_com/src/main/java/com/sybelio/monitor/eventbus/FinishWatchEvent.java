package com.sybelio.monitor.eventbus;

/**
 * The live-view screen should close.
 */
public class FinishWatchEvent {
}
