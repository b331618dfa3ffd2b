package com.sybelio.monitor.bean;

import com.google.gson.Gson;

/**
 * What the app keeps of a camera the user removed, so adding it again can use its old password.
 */
public class DeleteDevBean {
    public String deviceUid;
    /** The password as the server keeps it (encrypted). */
    public String aesPwd;
    /** The password the camera was last reached with. */
    public String originPwd;
    public String deviceType;
    public String capacity;

    /** The JSON kept for a removed camera. */
    public static String getDeleteStr(String uid, String aesPwd, String originPwd, String deviceType, String capacity) {
        DeleteDevBean bean = new DeleteDevBean();
        bean.deviceUid = uid;
        bean.aesPwd = aesPwd;
        bean.originPwd = originPwd;
        bean.deviceType = deviceType;
        bean.capacity = capacity;
        return new Gson().toJson(bean);
    }

    /** The bean read from getDeleteStr's JSON, or null. */
    public static DeleteDevBean parseBean(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, DeleteDevBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
