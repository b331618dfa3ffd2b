package com.sybelio.monitor.bean;

/**
 * The server's answer to an avatar upload: the new picture's address.
 */
public class AvatorBean {
    public String userImages;
}
