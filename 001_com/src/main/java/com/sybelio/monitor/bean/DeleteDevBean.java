package com.sybelio.monitor.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * What is kept of a deleted camera, so that adding it again can use the password it was left
 * with: the password set on the camera (originPwd), the encrypted one the server knew (aesPwd),
 * its type and capacity.
 */
public class DeleteDevBean {
    public String deviceUid;
    public String originPwd;
    public String aesPwd;
    public String deviceType;
    public String capacity;

    public static String getDeleteStr(String uid, String aesPwd, String originPwd, String deviceType, String capacity) {
        DeleteDevBean bean = new DeleteDevBean();
        bean.deviceUid = uid;
        bean.aesPwd = aesPwd;
        bean.originPwd = originPwd;
        bean.deviceType = deviceType;
        bean.capacity = capacity;
        return new Gson().toJson(bean);
    }

    /** The kept record, or null when there is none or it cannot be read. */
    public static DeleteDevBean parseBean(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, DeleteDevBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
