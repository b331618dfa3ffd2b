/*
 * Two int readings: temperature and humidity.
 */
package com.sybelio.monitor.newP2PUtil.bean;

public class TemperatureHumidity {
    public int temperature;
    public int humidity;
}
