package com.sybelio.monitor.eventbus;

/**
 * A 4G data plan was paid and opened.
 */
public class FlowServiceOpenSuccessEvent {
}
