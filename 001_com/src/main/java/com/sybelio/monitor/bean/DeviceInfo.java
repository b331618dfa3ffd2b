package com.sybelio.monitor.bean;

/**
 * What a camera reported about itself (queryDeviceInfo and its pushes). SD sizes are in MB.
 */
public class DeviceInfo {
    public String firmwareVersion;
    public boolean hasSdcard;
    public long sdcardTotal;
    public long sdcardFree;
    public boolean hasTurnOff;
    public int deviceType;
    public boolean isRecordingMp4;
    public String currentAudienceNum;
}
