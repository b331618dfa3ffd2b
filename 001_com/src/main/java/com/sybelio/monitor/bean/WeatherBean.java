/*
 * A public-field holder with no logic; every value stays at its default until it is assigned.
 */
package com.sybelio.monitor.bean;

public class WeatherBean {
    public String text;
    public int textType;
    public String wind_dir;
    public String wind_class;
    public String location;
    public float temp;
    public int feels_like;
    public float rh;
}
