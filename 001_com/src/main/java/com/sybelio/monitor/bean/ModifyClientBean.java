/*
 * Pairs a user account with a client type in two public String fields.
 */
package com.sybelio.monitor.bean;

/**
 * 修改用户信息传递的实体类
 */

public class ModifyClientBean {

    public String userAccount;

    public String clientType;
}
