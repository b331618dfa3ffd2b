package com.sybelio.monitor.bean;

/**
 * 获取用户信息
 */
public class GetUserBean {
}
