/*
 * Reads device locale and process state, and changes component state through Android system
 * services. The locale helpers read Locale.getDefault(), and the foreground checks scan
 * ActivityManager's running processes for this app. setTopApp uses isRunningForeground before
 * moving the app's task to the front. The receiver toggles go through the package manager, and
 * getEmuiVersion reads a system property.
 */
package com.sybelio.monitor.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
    /**
     * 获取系统语言
     */
    public static String getSystemLanguage(){
        Locale locale = Locale.getDefault();
        // Gives e.g. "en-US"; a locale without a country gives "en-".
        String language = locale.getLanguage() + "-" + locale.getCountry();
        DebugUtils.error(language);
        return language;
    }

    /**
     * 获取系统国家
     */
    public static String getSystemCountry(){
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        DebugUtils.error(country);
        return country;
    }

    /**
     * 是否使用英语
     */
    public static boolean isEnglish(){
        // Only the language code counts, so "en" with any country returns true.
        switch (Locale.getDefault().getLanguage()){
            case "en":
                return true;
        }
        return false;
    }

    public static boolean isAbroad(){

        // Returns false in every case.
        return false;
    }

    /**
     * 判断app是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        if(context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // Returns on the first process named like the package. If none matches, or context is
            // null, the app is reported as not in the background.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        DebugUtils.debug(context.getPackageName(), "后台" + appProcess.processName + appProcess.importance);
                        return true;
                    } else {
                        DebugUtils.debug(context.getPackageName(), "前台" + appProcess.processName + appProcess.importance);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断某个app是否存在
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean appIsExist(Context context, String packageName) {
        // Blank or whitespace-only names return false without asking the package manager.
        if ("".equals(packageName.trim()))
            return false;
        boolean found = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageList = packageManager
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int index = 0; index < packageList.size(); index++) {
            PackageInfo pi = packageList.get(index);
            if (pi.packageName.equals(packageName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 当前应用置顶
     */
    public static void setTopApp(Context context) {
        if(context == null)
            return;
        // Does nothing when the app is already in the foreground. Otherwise it takes the first of
        // up to 100 tasks whose top activity belongs to this package.
        if (!isRunningForeground(context)) {
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {//找到本应用的 task，并将它切换到前台
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Unlike isBackground, this matches the application's configured process name rather
            // than the package name, and returns false when no foreground process matches.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    //禁用指定的接收者
    public static void disableReciecer(Context context,String className){
        PackageManager pm = context.getPackageManager();
        // The component is looked up in package com.sybelio.monitor, so className must name a
        // component declared there. DONT_KILL_APP keeps the app running while the state changes.
        ComponentName componetName = new ComponentName("com.sybelio.monitor",className);
        pm.setComponentEnabledSetting(componetName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
    }

    //启用指定的接受者
    public static void enableReciecer(Context context,String className){
        PackageManager pm = context.getPackageManager();
        // Same lookup as disableReciecer, setting the component back to enabled.
        ComponentName componetName = new ComponentName("com.sybelio.monitor",className);
        pm.setComponentEnabledSetting(componetName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    }

    /**
     * 通过系统属性读取华为EMUI API版本，读取失败返回0
     */
    public static int getEmuiVersion(){
        int EmuiVersion = 0;
        try{
            String MKEY = "ro.build.hw_emui_api_level";
            Class<?> mClass = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is a hidden static method, so it is reached by reflection; the
            // receiver passed to invoke is ignored for a static call.
            Method mGet = mClass.getDeclaredMethod("get",String.class);
            // An unset property comes back as an empty string, which parseInt rejects, so the
            // catch leaves 0.
            EmuiVersion = Integer.parseInt((String) mGet.invoke(mClass,MKEY));
        }catch (Exception e ){
            e.printStackTrace();
        }
        DebugUtils.debug("huawei系统版本:" + EmuiVersion);
        return EmuiVersion;
    }
}
