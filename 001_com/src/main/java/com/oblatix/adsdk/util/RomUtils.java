/*
 * Classifies the running device by vendor ROM and reports whether vendor push services look
 * usable, using Build fields read once when the class loads, system properties, and
 * installed-package data. Property lookups go through getSystemProperty. It tries a getprop shell
 * process first, then the build.prop file under the system root, then reflection on
 * SystemProperties below P. The is...Rom predicates are plain string or property checks, and the
 * check...Device methods add package-version or ROM-version thresholds. getRomVersion and
 * isDomesticSpecialRom chain the predicates in a fixed order, so the first match wins.
 */
package com.oblatix.adsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 手机厂商信息判断
 */
public class RomUtils {
    private static final String TAG = "RomUtils";
    /**
     * Copied from Build when the class is initialized, so every predicate below works on the same
     * snapshot of these values.
     */
    static final String manufacturer = Build.MANUFACTURER;
    static final String brand = Build.BRAND;
    static final String fingerPrint = Build.FINGERPRINT;
    static final String model = Build.MODEL;
    static final String user = android.os.Build.USER;
    static final String product = Build.PRODUCT;
    static final String display = android.os.Build.DISPLAY;
    static final String incremental = android.os.Build.VERSION.INCREMENTAL;

    /**
     * Some markers are compared with equalsIgnoreCase and others with case-sensitive contains, so
     * the letter case written here matters for the contains checks.
     */
    static final String MANUFACTURER_HUAWEI = "HUAWEI";
    static final String MANUFACTURER_HONOR = "HONOR";
    static final String MANUFACTURER_XIAOMI = "XIAOMI";
    static final String MANUFACTURER_OPPO = "OPPO";
    static final String MANUFACTURER_VIVO = "vivo";
    static final String MANUFACTURER_MEIZU = "meizu";
    static final String MANUFACTURER_COOLPAD = "coolpad";
    static final String MANUFACTURER_SMARTISAN = "smartisan";
    static final String MANUFACTURER_ZTE = "zte";
    static final String MANUFACTURER_NUBIA = "nubia";
    static final String MANUFACTURER_ONEPLUS = "oneplus";
    static final String MANUFACTURER_QIKU = "qiku";
    static final String MANUFACTURER_360 = "360";
    static final String MANUFACTURER_SAMSUNG= "samsung";
    static final String MANUFACTURER_FLYME = "flyme";

    //系统版本属性名
    static final String SYSTEM_VERSION_MIUI = "ro.miui.ui.version.name";
    /**
     * Keys read through getSystemProperty; where one is used, any non-empty value counts as
     * evidence of that ROM.
     */
    static final String SYSTEM_VERSION_EMUI = "ro.build.version.emui";
    static final String SYSTEM_VERSION_OPPO = "ro.build.version.opporom";
    static final String SYSTEM_VERSION_VIVO = "ro.vivo.os.version";
    static final String SYSTEM_VERSION_LETV = "ro.letv.eui";
    static final String SYSTEM_VERSION_SMARTISAN = "ro.smartisan.version";
    static final String SYSTEM_VERSION_MEIZU = "ro.meizu.hardware.version";
    static final String SYSTEM_VERSION_LENOVO = "ro.lenovo.lvp.version";

    /**
     * 检测华为平台
     */
    public static boolean checkHWDevice(Context context) {
        // True only when the brand matches one of the two markers, the queried package is
        // installed with versionCode at least 20401300, and the API level property parses above 9.
        // A missing package makes getPackageInfo throw, and the outer catch turns that into false.
        try {
            String brand = RomUtils.brand;
            if (MANUFACTURER_HUAWEI.equalsIgnoreCase(brand)
                    || MANUFACTURER_HONOR.equalsIgnoreCase(brand)) {
                PackageInfo hwPush = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                int mEMUI = 0;
                try {
                    // A missing or non-numeric property leaves mEMUI at 0, which fails the "> 9"
                    // test. For example, "10" passes, while "9" or "" does not.
                    mEMUI = Integer.parseInt(RomUtils.getSystemProperty("ro.build.hw_emui_api_level"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (hwPush != null && hwPush.versionCode >= 20401300 && mEMUI > 9) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * check 360
     */
    public static boolean checkIs360Rom() {
        // The manufacturer is lower-cased first, so either marker matches regardless of case.
        String manufacturer = RomUtils.manufacturer;
        return !TextUtils.isEmpty(manufacturer) && (manufacturer.toLowerCase().contains(MANUFACTURER_QIKU)
                || manufacturer.toLowerCase().contains(MANUFACTURER_360));
    }

    /**
     * 检测魅族平台
     */
    public static boolean checkMZDevice(Context context) {
        try {
            // Once the brand test passes, the result is false only for a Flyme major version below
            // 5. A display without the Flyme prefixes, or one whose version cannot be parsed,
            // counts as supported.
            if(!isBrandMeizu())  return false;
            String system = RomUtils.display;
            if (!TextUtils.isEmpty(system) && (system.startsWith("Flyme OS") || system.startsWith("Flyme"))) {
                try {
                    // Strips both prefixes and keeps the text before the first dot. "Flyme 8.1.0"
                    // becomes "8.1.0", major 8, so true; "Flyme OS 4.5" gives 4, so false.
                    system = system.replaceAll("Flyme OS", "").replaceAll("Flyme", "").trim();
                    int mz = Integer.valueOf(system.split("\\.")[0]);
                    return mz >= 5;
                } catch (Throwable e) {
                    e.printStackTrace();
                    // A display of just "Flyme" leaves "", which split returns as [""].
                    // Integer.valueOf then throws, and that lands here and counts as supported.
                    return true;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * 检测oppo平台
     */
    public static boolean checkOPDevice(Context context){
        // All three conditions must hold: the package is installed, its versionCode is at least
        // 1012, and its meta-data has supportOpenPush set true. getVersionCode gives 0 for an
        // absent package, and && stops at the first failing check.
        return isExistPackage(context,"com.coloros.mcs") && getVersionCode(context,"com.coloros.mcs")
                >= 1012 && isSupportPush(context,"com.coloros.mcs","supportOpenPush");
    }

    /**
     * 检测小米平台
     */
    public static boolean checkXMDevice(Context context) {
        try {
            String brand = RomUtils.brand;
            // The brand must equal the marker ignoring case, and the named package must then have
            // versionCode 105 or higher. A missing package throws, which is swallowed and yields
            // false.
            if (!MANUFACTURER_XIAOMI.equalsIgnoreCase(brand)) {
                return false;
            }
            PackageInfo xiaomi = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
            if (xiaomi != null && xiaomi.versionCode >= 105) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 获取系统prop属性
     */
    private static String getSystemProperty(String key) {
        // Sources are tried in order and the first non-empty value wins. The shell read may yield
        // null, which TextUtils.isEmpty treats as empty. On P and above the file read's "" is
        // returned, so callers should test with isEmpty rather than for null.
        String value = getSystemPropertyByShell(key);
        if (!TextUtils.isEmpty(value))
            return value;
        value = getSystemPropertyByStream(key);
        if (!TextUtils.isEmpty(value))
            return value;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return getSystemPropertyByReflect(key);
        return value;
    }

    private static String getSystemPropertyByReflect(String key) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class, String.class);
            // Calls the static get(key, default) with an empty default, so an unset key and any
            // reflection failure both give "".
            return (String) mtd.invoke(clz, key, "");
        } catch (Exception ignored) {
        }
        return "";
    }

    private static String getSystemPropertyByShell(String key) {
        String prop = null;
        BufferedReader input = null;
        try {
            // Only the first output line is kept; readLine returns null when getprop prints
            // nothing, and an IOException also leaves prop null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            prop = input.readLine();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read sysprop " + key, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return prop;
    }

    private static String getSystemPropertyByStream(String key) {
        FileInputStream is = null;
        try {
            Properties prop = new Properties();
            // Parses build.prop with java.util.Properties; a missing file, a denied read, or an
            // absent key all give "".
            File file = new File(Environment.getRootDirectory(), "build.prop");
            is = new FileInputStream(file);
            prop.load(is);
            return prop.getProperty(key, "");
        } catch (Exception ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    public static int getVersionCode(Context mContxt, String  pkname) {
        try {
            // Returns 0 on any failure, so a 0 result does not distinguish "not installed" from a
            // real versionCode of 0.
            return mContxt.getPackageManager().getPackageInfo(pkname, 0).versionCode;
        } catch (Exception e) {
            Log.d(TAG,"getVersionCode--Exception:"+e.getMessage());
            return 0;
        }
    }


    /**魅族手机品牌判断*/
    public static boolean isBrandMeizu() {
        // Any one of three tests is enough: the model property is set, or the brand equals either
        // literal, ignoring case. The property is read first, so each call may start a getprop
        // process.
        return !TextUtils.isEmpty(RomUtils.getSystemProperty("ro.meizu.product.model"))
                || MANUFACTURER_MEIZU.equalsIgnoreCase(RomUtils.brand)
                || "22c4185e".equalsIgnoreCase(RomUtils.brand);
    }

    /**
     * 酷派手机酷派
     */
    public static boolean isCoolPadRom() {
        String model =RomUtils.model;
        boolean isCoolPad = false;
        // 型号或指纹中包含 coolpad 即视为酷派
        if (!TextUtils.isEmpty(model) && model.toLowerCase().contains(MANUFACTURER_COOLPAD)) {
            isCoolPad = true;
        }
        // The flag is only ever set, never cleared, so a non-matching fingerprint cannot undo a
        // model match.
        String figerPrint = RomUtils.fingerPrint;
        if (!TextUtils.isEmpty(figerPrint) && figerPrint.toLowerCase().contains(MANUFACTURER_COOLPAD)) {
            isCoolPad = true;
        }
        return isCoolPad;
    }

    /***
     * 判断是否为国内定制ROM（小米、华为、魅族、360、OPPO、vivo、乐视、中兴、联想、酷派、坚果）
     * @return true/false
     */
    public static boolean isDomesticSpecialRom() {
        // Evaluated left to right with short-circuit, so an earlier match skips the rest. Several
        // predicates read properties, and each read can spawn a shell process and open build.prop.
        return isMiuiRom() || isHuaweiRom() || isMeizuRom() || checkIs360Rom() || isOppoRom() || isVivoRom() || isLetvRom() || isZTERom() || isLenovoRom() || isCoolPadRom() || isSmartisanRom();
    }

    /**
     * 判断是否存在某个包
     */
    public static boolean isExistPackage(final Context context, String  pkname){
        try {
            // Only whether NameNotFoundException is thrown decides the result; the returned info
            // is discarded, and other exceptions reach the caller.
            context.getPackageManager().getPackageInfo(pkname,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"isExistPackage NameNotFoundException:"+e.getMessage());
        }
        return false;
    }

    /**
     * 魅族平台的ROM叫Flyme，通过 Build.USER 判断
     */
    public static boolean isFlymeRom() {
        // Build.USER must equal the marker apart from case, so "Flyme" matches but a longer user
        // string containing it does not.
        return MANUFACTURER_FLYME.equalsIgnoreCase(RomUtils.user);
    }

    /**
     * honor 荣耀平台
     */
    public static boolean isHonorRom() {
        String manufacturer = RomUtils.manufacturer;
        // The substring test is case-sensitive, so only the marker's exact upper-case spelling
        // matches and a mixed-case manufacturer does not.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains(MANUFACTURER_HONOR);
    }

    /**
     * 华为平台
     */
    public static boolean isHuaweiRom() {
        String manufacturer = RomUtils.manufacturer;
        // Case-sensitive like isHonorRom, so a mixed-case spelling of the marker returns false.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains(MANUFACTURER_HUAWEI);
    }

    /**
     * 联想平台
     */
    public static boolean isLenovoRom() {
        String fingerPrint = RomUtils.fingerPrint;
        // The incremental version is consulted only when the fingerprint is empty. A non-empty
        // fingerprint without the marker returns false at once.
        if (!TextUtils.isEmpty(fingerPrint)) {
            return fingerPrint.contains("VIBEUI_V2");
        }
        String incremental = android.os.Build.VERSION.INCREMENTAL;
        return !TextUtils.isEmpty(incremental) && incremental.contains("VIBEUI_V2");
    }

    /**
     * 判断是否为乐视手机
     */
    public static boolean isLetvRom() {
        // Any non-empty value counts; the value itself is not parsed.
        String version = RomUtils.getSystemProperty(SYSTEM_VERSION_LETV);
        return !TextUtils.isEmpty(version);
    }

    /**
     * 魅族手机魅族平台
     */
    public static boolean isMeizuRom() {
        String manufacturer = RomUtils.manufacturer;
        // The test is case-sensitive with a lower-case marker, so a capitalized manufacturer does
        // not match. Unlike isBrandMeizu, it reads no property and ignores the brand.
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.contains(MANUFACTURER_MEIZU);
    }


    /**
     * 小米手机的MIUI系统
     */
    public static boolean isMiuiRom() {
        // The presence of this property alone decides the result, whatever the brand or
        // manufacturer.
        return !TextUtils.isEmpty(RomUtils.getSystemProperty(SYSTEM_VERSION_MIUI));
    }

    /**
     * oneplus 一加平台
     */
    public static boolean isOneplusRom() {

        String manufacturer = RomUtils.manufacturer;
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.contains(MANUFACTURER_ONEPLUS);
    }

    /**
     * OPPO平台
     */
    public static boolean isOppoRom() {
        String manufacturer = RomUtils.manufacturer;
        // A case-sensitive substring test against the upper-case marker.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains(MANUFACTURER_OPPO);
    }
    /**samsung 三星平台**/
    public static boolean isSamsungRom(){
        String manufacturer = RomUtils.manufacturer;
        // Case-sensitive against the lower-case marker, so a capitalized manufacturer returns
        // false.
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.contains(MANUFACTURER_SAMSUNG);
    }

    /**
     * 判断是否为坚果（Smartisan）手机
     */
    public static boolean isSmartisanRom() {
        // Manufacturer equality, ignoring case, is checked first; the property is read only when
        // that fails.
        return MANUFACTURER_SMARTISAN.equalsIgnoreCase(RomUtils.manufacturer) ||
                !TextUtils.isEmpty(RomUtils.getSystemProperty(SYSTEM_VERSION_SMARTISAN));
    }

    /**
     * 查询对应包名的应用 meta-data 中是否声明支持Push
     *
     * @param context
     * @param pkName       应用包名
     * @param supportKey   meta-data 的键
     * @return meta-data 中该键的布尔值，不存在时为 false
     */
    public static boolean isSupportPush(Context context, String pkName, String supportKey) {
        ApplicationInfo info = null;
        try {
            // A package that is not installed leaves info null; a missing meta-data bundle or key
            // also yields false.
            info = context.getPackageManager().getApplicationInfo(pkName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"isSupportPush NameNotFoundException:"+e.getMessage());
        }
        if (null != info && null != info.metaData) {
            return info.metaData.getBoolean(supportKey, false);
        }
        return false;
    }

    /**
     * vivo 平台系统
     */
    public static boolean isVivoRom() {
        // Three signals are tried in turn: an OS name containing "funtouch" in any case, a
        // manufacturer containing the lower-case marker, then any non-empty version property. Each
        // property read may start its own getprop process.
        String os = RomUtils.getSystemProperty("ro.vivo.os.name");

        if (!TextUtils.isEmpty(os) && os.toLowerCase().contains("funtouch")) {
            return true;
        }
        String manufacturer = RomUtils.manufacturer;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains(MANUFACTURER_VIVO)) {
            return true;
        }

        String version = RomUtils.getSystemProperty(SYSTEM_VERSION_VIVO);
        return !TextUtils.isEmpty(version);
    }

    /**
     * 中兴（含努比亚）平台
     */
    public static boolean isZTERom() {
        String manufacturer = RomUtils.manufacturer;
        // A non-empty manufacturer decides on its own, so one without a marker returns false even
        // if the fingerprint has one. The fingerprint is read only when the manufacturer is empty.
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.toLowerCase().contains(MANUFACTURER_NUBIA)
                    || manufacturer.toLowerCase().contains(MANUFACTURER_ZTE);
        }
        String fingerprint = RomUtils.fingerPrint;
        if (!TextUtils.isEmpty(fingerprint)) {
            return fingerprint.toLowerCase().contains(MANUFACTURER_NUBIA)
                    || fingerprint.toLowerCase().contains(MANUFACTURER_ZTE);
        }
        return false;
    }
    /**
     * 获取rom 版本号 获取失败时返回 Build.DISPLAY
     *
     * @return rom 版本号
     */
    public static String getRomVersion() {
        String romVersion;
        // Predicates are tried in this order and only the first match's key is read; later ones
        // are not evaluated. isMiuiRom and isVivoRom themselves read properties just to pick the
        // branch.
        if (RomUtils.isHuaweiRom()) {//华为
            romVersion = RomUtils.getSystemProperty("ro.product.hardwareversion");
        } else if (RomUtils.isMiuiRom()) {//小米
            romVersion = RomUtils.getSystemProperty("ro.build.hardware.version");
        } else if (RomUtils.isOppoRom()) {//oppo
            romVersion = RomUtils.getSystemProperty("ro.build.version.opporom");
        } else if (RomUtils.isVivoRom()) {//vivo
            romVersion = RomUtils.getSystemProperty("ro.vivo.os.version");
        } else if (RomUtils.isMeizuRom()) {//魅族
            romVersion = RomUtils.getSystemProperty("ro.meizu.hardware.version");
        } else if (RomUtils.isOneplusRom()) {//一加
            romVersion = RomUtils.getSystemProperty("ro.rom.version");
        } else {//其他
            romVersion = RomUtils.getSystemProperty("ro.boot.hardware.revision");
        }
        // An unset or empty property falls back to Build.DISPLAY.
        if (!TextUtils.isEmpty(romVersion)) {
            return romVersion;
        }
        return RomUtils.display;
    }

    /**
     * 判断是否限制后台启动
     */
    public static boolean isLimitBgStart() {
        // Levels above P always return true, so API 29 gives true. At exactly P, only devices
        // matched by isMiuiRom or isVivoRom return true. Below P the result is false: API 27 on
        // such a device gives false, and API 28 on any other device also gives false.
        int sdkVersion = Build.VERSION.SDK_INT;
        //android 10 及以上
        if (sdkVersion > Build.VERSION_CODES.P) {
            return true;
        }
        //小米、vivo 从 android 9.0 开始
        if (isMiuiRom() || isVivoRom()) {
            return sdkVersion >= Build.VERSION_CODES.P;
        }
        return false;
    }
}
