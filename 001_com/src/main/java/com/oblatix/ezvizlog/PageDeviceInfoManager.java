/*
 * Process-wide singleton that remembers which device serial and model each Activity shows, so log
 * events can be tagged with them. Each page has an initial entry set by setPageDeviceInfo and an
 * optional current entry set by updatePageDeviceInfo. Lookups without the init flag prefer the
 * current entry and fall back to the initial one. Weak map keys and a weak current-activity
 * reference keep the manager from holding pages alive. The no-argument getters read whichever
 * activity setCurrentActivity last registered.
 */
package com.oblatix.ezvizlog;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class PageDeviceInfoManager {
    private static final PageDeviceInfoManager INSTANCE = new PageDeviceInfoManager();

    /**
     * A WeakHashMap drops an entry once its Activity is garbage collected, so nothing here removes
     * entries explicitly.
     */
    private Map<Activity, DeviceExtendInfo> pageInitDeviceMap = new WeakHashMap<>();
    private Map<Activity, DeviceExtendInfo> pageCurrentDeviceMap = new WeakHashMap<>();
    private WeakReference<Activity> currentActivity = null;

    /**
     * A null argument is ignored, and the previously registered activity stays current.
     */
    public void setCurrentActivity(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    public void setPageDeviceInfo(Activity page, String deviceSerial, String deviceModel) {
        DeviceExtendInfo deviceExtendInfo = new DeviceExtendInfo(deviceSerial, deviceModel);
        pageInitDeviceMap.put(page, deviceExtendInfo);
    }

    public void updatePageDeviceInfo(Activity page, String deviceSerial, String deviceModel) {
        DeviceExtendInfo deviceExtendInfo = new DeviceExtendInfo(deviceSerial, deviceModel);
        pageCurrentDeviceMap.put(page, deviceExtendInfo);
    }

    /**
     * A null page gives "", and a missing entry or a null model also becomes "". With init=false,
     * a page that has only an initial entry reports the initial model.
     */
    public String getPageDeviceModel(Activity page, boolean init) {
        String deviceModel = null;
        if (page == null) {
            return "";
        }
        try {
            DeviceExtendInfo deviceExtendInfo;

            if (init) {
                deviceExtendInfo = pageInitDeviceMap.get(page);
            } else {
                deviceExtendInfo = pageCurrentDeviceMap.get(page);
                if (deviceExtendInfo == null) {
                    deviceExtendInfo = pageInitDeviceMap.get(page);
                }
            }

            if (deviceExtendInfo != null) {
                deviceModel = deviceExtendInfo.getDeviceModel();
            }
            if (deviceModel == null) {
                deviceModel = "";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return deviceModel;
    }

    public String getPageDeviceSerial(Activity activity, boolean init) {
        String serial = "";
        if (activity == null) {
            return serial;
        }
        try {
            DeviceExtendInfo deviceExtendInfo;
            if (init) {
                deviceExtendInfo = pageInitDeviceMap.get(activity);
            } else {
                deviceExtendInfo = pageCurrentDeviceMap.get(activity);
                if (deviceExtendInfo == null) {
                    deviceExtendInfo = pageInitDeviceMap.get(activity);
                }
            }
            // An entry whose serial is null is turned into "" on the next line.
            serial = deviceExtendInfo != null ? deviceExtendInfo.getDeviceSerial() : "";
            if (serial == null) {
                serial = "";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return serial;
    }

    /**
     * If no activity was registered, or it has been collected, page is null and the result is "".
     */
    public String getPageDeviceModel() {
        Activity page = null;
        if (currentActivity != null) {
            page = currentActivity.get();
        }
        return getPageDeviceModel(page, false);
    }

    public String getPageDeviceSerial() {
        Activity activity = null;
        if (currentActivity != null) {
            activity = currentActivity.get();
        }
        return getPageDeviceSerial(activity, false);
    }

    public static PageDeviceInfoManager getInstance() {
        return INSTANCE;
    }
}
