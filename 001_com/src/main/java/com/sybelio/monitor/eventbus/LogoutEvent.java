package com.sybelio.monitor.eventbus;

/**
 * The account signed out; the main screen closes.
 */
public class LogoutEvent {
}
