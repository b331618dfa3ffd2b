package com.sybelio.monitor.eventbus;

/**
 * Cloud-storage orders changed; the cloud tab reloads them.
 */
public class CloudOrderEvent {
}
