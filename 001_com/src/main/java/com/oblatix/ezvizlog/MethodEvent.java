package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * Event telling which method ran: its file, class, name and line, with the device's hardware code.
 */
public class MethodEvent extends BaseEvent {
    @SerializedName("hardwareCode")
    private String hardwareCode;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("className")
    private String className;
    @SerializedName("funcName")
    private String funcName;
    @SerializedName("lineNum")
    private int lineNum;

    public MethodEvent(String hardwareCode) {
        super("app_method_event_tob");
        this.hardwareCode = hardwareCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }
}
