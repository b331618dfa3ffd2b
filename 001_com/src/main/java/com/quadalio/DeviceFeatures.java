/*
 * Reports which rich-media features the device supports. Every instance starts with all five names
 * in SUPPORTED_FEATURES, so the list only rules a feature out if a caller removes that entry from
 * the public features list. Inline video and picture storing depend on the list alone. Calendar,
 * SMS and telephone also need the matching Android permission to be granted to the caller or this
 * app, and that is checked on every call.
 */
package com.quadalio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能：设备功能支持管理类
 */
public class DeviceFeatures {
	
    public static final String CALENDAR = "calendar";
    public static final String INLINE_VIDEO = "inlineVideo";
    public static final String SMS = "sms";
    public static final String STORE_PICTURE = "storePicture";
    public static final String TEL = "tel";
    public static final String[] SUPPORTED_FEATURES = {CALENDAR, INLINE_VIDEO, SMS, STORE_PICTURE, TEL};
    
    
    public ArrayList<String> features;
    public Context context;

    public DeviceFeatures(Context context) {
        this.context = context;
        // The features list is a mutable copy, so removing an entry here leaves SUPPORTED_FEATURES
        // unchanged.
        this.features = new ArrayList<>(Arrays.asList(SUPPORTED_FEATURES));
    }

    public boolean supportsInlineVideo() {
        return features.contains(INLINE_VIDEO);
    }

    public boolean supportsStorePicture() {
        return features.contains(STORE_PICTURE);
    }

    public boolean supportsCalendar() {
    	return features.contains(CALENDAR)&& (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean supportsSms() {
    	 return features.contains(SMS)&& (context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean supportsTel() {
    	return features.contains(TEL) && (context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED);
    }
}
