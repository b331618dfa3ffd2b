package com.sybelio.monitor.eventbus;

/**
 * The Discovery tab should reload.
 */
public class DiscoveryRefreshEvent {
}
