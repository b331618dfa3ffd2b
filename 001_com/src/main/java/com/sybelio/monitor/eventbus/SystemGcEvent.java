package com.sybelio.monitor.eventbus;

/**
 * Screens should drop what they can to free memory.
 */
public class SystemGcEvent {
}
