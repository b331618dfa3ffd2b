/*
 * System-level event that captures device state when it is constructed: network type, model,
 * hashed IMEI, music volume, notification permission, CPU ABI and a platform version property.
 * Gson serializes the fields under the given short keys, and the fixed id "app_system_event_tob"
 * goes to the CommonEvent constructor.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class SystemEvent extends CommonEvent {

    @SerializedName("event")
    private String event;

    @SerializedName("net")
    private String netType;

    @SerializedName("session")
    private String sessionId;

    @SerializedName("model")
    private String model;

    @SerializedName("did")
    private String device;

    @SerializedName("imei")
    private String imei;

    @SerializedName("volume")
    private int volume;

    @SerializedName("notification")
    private int notification;

    @SerializedName("cpuabi")
    private String cpuabi;

    @SerializedName("hw")
    private String hw;

    SystemEvent(Context context, String event, String device, String sessionId) {
        super("app_system_event_tob");
        this.event = event;
        this.netType = Utils.getNetType(context);
        this.sessionId = sessionId;
        this.model = Build.MODEL;
        this.device = device;
        // Only the MD5 hex of the identifier is stored. getImei returns "" rather than null, so
        // toMD5 always receives a string.
        this.imei = Utils.toMD5(Utils.getImei(context));
        this.volume = Utils.getStreamVolume(context);
        this.notification = Utils.isNotificationEnabled(context);
        this.cpuabi = Utils.getCPUABI();
        this.hw = Utils.getHarmonyVersion();
    }

}
