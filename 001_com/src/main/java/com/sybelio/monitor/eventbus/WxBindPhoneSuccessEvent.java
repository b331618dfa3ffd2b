package com.sybelio.monitor.eventbus;

/**
 * A phone number was bound to the WeChat account.
 */
public class WxBindPhoneSuccessEvent {
}
