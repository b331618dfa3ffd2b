package com.sybelio.monitor.bean;

/**
 * An order the server created; for WeChat Pay it carries what the WeChat app needs.
 */
public class CrerteOrderInfo extends WeiXinOrder {
}
