package com.sybelio.monitor.eventbus;

/**
 * A notice arrived for the user.
 */
public class NoticeEvent {
}
