/*
 * Wraps one click link in a public field that the constructor sets.
 */
package com.sybelio.monitor.bean;

public class M3AdEvent {

    public M3AdEvent(String clickLink) {
        this.clickLink = clickLink;
    }

    public String clickLink;

}
