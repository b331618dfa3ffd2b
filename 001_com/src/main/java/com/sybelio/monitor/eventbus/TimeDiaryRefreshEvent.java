package com.sybelio.monitor.eventbus;

/**
 * The time diary should reload.
 */
public class TimeDiaryRefreshEvent {
}
