package com.sybelio.monitor.eventbus;

/**
 * The account's details changed; the Me tab redraws.
 */
public class MeInfoUiRefreshEvent {
}
