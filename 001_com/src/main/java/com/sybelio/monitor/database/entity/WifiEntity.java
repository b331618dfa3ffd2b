package com.sybelio.monitor.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Entity mapped to table "WIFI_ENTITY".
 */
@Entity
public class WifiEntity {

    @Id
    private Long id;
    private String ssid;
    private String pwd;

    @Generated(hash = 1054822503)
    public WifiEntity(Long id, String ssid, String pwd) {
        this.id = id;
        this.ssid = ssid;
        this.pwd = pwd;
    }

    @Generated(hash = 1629870449)
    public WifiEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
