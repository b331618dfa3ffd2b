package com.sybelio.monitor.eventbus;

/**
 * WeChat sign-in was authorised.
 */
public class WxAuthLoginEvent {
}
