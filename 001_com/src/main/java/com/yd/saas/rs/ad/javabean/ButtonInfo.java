/*
 * Holds button and description text that Gson maps from the btn_txt and des_txt keys; both getters
 * return an empty string when the value is null.
 */
package com.yd.saas.rs.ad.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ButtonInfo implements Serializable {
    // 按钮文案
    @SerializedName("btn_txt")
    private String btnTxt;
    // 描述文案
    @SerializedName("des_txt")
    private String desc;
    public String getBtnTxt(){
        return btnTxt ==null?"":btnTxt;
    }
    public String getDesc(){
        return desc ==null?"":desc;
    }
}
