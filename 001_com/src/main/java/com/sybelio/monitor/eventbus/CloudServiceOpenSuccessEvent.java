package com.sybelio.monitor.eventbus;

/**
 * A cloud-storage plan was paid and opened (posted sticky).
 */
public class CloudServiceOpenSuccessEvent {
}
