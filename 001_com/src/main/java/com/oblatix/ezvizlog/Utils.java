/*
 * Static helpers that read device, network and app facts for log events, and format them, mostly
 * returning a fallback value instead of throwing. Several results are cached in static fields on
 * first success (IMEI, carrier code, OS version and app version name), so later calls skip the
 * system lookups. Hidden platform properties are read through reflection on
 * android.os.SystemProperties. The telephony lookups depend on the READ_PHONE_STATE permission and
 * the API level. toMD5 and toGroupJson turn values into the strings stored in events.
 */
package com.oblatix.ezvizlog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class Utils {
    private static String imei = null;
    /**
     * Stays 0 when the lookup fails, so getIspType tries again on its next call.
     */
    private static int ispType = 0; // 0:没初始化, 5:未识别
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static String osVersion;
    private static String versionName;

    /**
     * 获取华为系统版本
     */
    public static String getHarmonyVersion() {
        // Returns "" when the property is absent or cannot be read.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the one-argument static get through reflection; an empty result or any throwable
     * yields defaultValue.
     */
    private static String getProp(String propName, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", new Class[]{String.class});
            String value = (String) method.invoke(spClz, new Object[]{propName});
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The property may list several identifiers separated by commas. For example, "a,b" gives "b"
     * for slot 1, while slot 2 returns the whole "a,b". Returns null when the property is empty or
     * the call fails.
     */
    private static String getIMEI(int slot) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String IMEI = (String) method.invoke(null, "ril.gsm.imei", "");

            if (!TextUtils.isEmpty(IMEI)) {
                String[] imeiArray = IMEI.split(",");
                return imeiArray.length > slot ? imeiArray[slot] : IMEI;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getNetType(Context context) {
        try {
            // 获取网络状态管理器
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 判断网络状态管理是否存在
            if (connectivityManager != null) {
                // 获取网路活动信息（判断是否有网）
                @SuppressLint("MissingPermission") NetworkInfo networkInfo =
                        connectivityManager.getActiveNetworkInfo();
                // 判断网络是否可用
                if (networkInfo != null) {
                    // Wi-Fi returns the type name and mobile returns the subtype name. Any other
                    // type, no active network, or an exception gives "UNKNOWN".
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        return networkInfo.getTypeName();
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        return networkInfo.getSubtypeName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    public static String getNowTime(String timestampFormat) {
        String time = "";
        try {
            // An invalid pattern makes SimpleDateFormat throw, and the empty string is returned
            // instead.
            time = new SimpleDateFormat(timestampFormat, Locale.getDefault()).format(new Date());
        } catch (Exception ignored) {
        }
        return time;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(Utils.osVersion)) {
            try {
                // Known API levels map to a fixed version string, for example API 28 (P) gives
                // "9.0". Other levels fall through to Build.VERSION.RELEASE below. The result is
                // cached in osVersion.
                switch (Build.VERSION.SDK_INT) {
                     case Build.VERSION_CODES.O:
                        Utils.osVersion = "8.0";
                        break;
                    case Build.VERSION_CODES.O_MR1:
                        Utils.osVersion = "8.1";
                        break;
                    case Build.VERSION_CODES.P:
                        Utils.osVersion = "9.0";
                        break;
                    case Build.VERSION_CODES.Q:
                        Utils.osVersion = "10.0";
                        break;
                    case Build.VERSION_CODES.N:
                        Utils.osVersion = "7.0";
                        break;
                    case Build.VERSION_CODES.N_MR1:
                        Utils.osVersion = "7.1";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(Utils.osVersion)) {
                Utils.osVersion = Build.VERSION.RELEASE;
            }
        }

        return Utils.osVersion == null ? "" : Utils.osVersion;
    }

    public static int getStreamVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that the music stream volume could not be read.
        return -1;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(Utils.versionName)) {
            try {
                // Cached after the first success. A failed lookup leaves it null, is retried on
                // the next call, and returns "UNKNOWN" until then.
                Utils.versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                LogHelper.w(e);
            }
        }

        return Utils.versionName == null ? "UNKNOWN" : Utils.versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    return info.isConnected();
                }
            }

            // No connectivity manager or no active network means false.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception reports the network as available, so callers go ahead as if online.
            return true;
        }
    }

    public static int isNotificationEnabled(Context context) {
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            // Returns 1 when notifications are enabled, 0 when disabled, and -1 when the check
            // throws.
            return notification.areNotificationsEnabled() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String toGroupJson(List<String> events) {
        // A null or empty list gives null rather than "[]"; otherwise [a, b] becomes ["a","b"].
        if (events != null && events.size() > 0) {
            JSONArray ja = new JSONArray();
            for (String event : events) {
                ja.put(event);
            }
            return ja.toString();
        }
        return null;
    }

    public static String toMD5(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (
                NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The bytes come from the platform default charset.
        byte[] btInput = s.getBytes();
        messageDigest.update(btInput, 0, btInput.length);
        byte[] md = messageDigest.digest();
        StringBuilder builder = new StringBuilder(40);
        for (byte b : md) {
            // Java bytes are signed, so -1 is shifted to 255 and printed as "ff". Values below 16
            // get a leading zero (10 becomes "0a"), giving two hex characters per byte and 32 in
            // total.
            int value = b;
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    public static String getCPUABI() {
        try {
            // Prefers the first 64-bit ABI, then the first entry of the full list, then the first
            // 32-bit ABI, and finally the legacy CPU_ABI field. Returns "" if reading throws.
            String[] supported_abis = Build.SUPPORTED_64_BIT_ABIS;
            if (supported_abis != null && supported_abis.length > 0) {
                return supported_abis[0];
            }

            supported_abis = Build.SUPPORTED_ABIS;
            if (supported_abis != null && supported_abis.length > 0) {
                return supported_abis[0];
            } else {
                supported_abis = Build.SUPPORTED_32_BIT_ABIS;
                return (supported_abis != null && supported_abis.length > 0)
                        ? supported_abis[0] : Build.CPU_ABI;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // Once set, even to "" below, the value is never looked up again in this process, so a
        // permission granted later is not picked up.
        if (imei == null) {
            int version = Build.VERSION.SDK_INT;
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager mgr = ((TelephonyManager)
                            context.getSystemService(Context.TELEPHONY_SERVICE));
                    // API 26 and up use TelephonyManager.getImei(); older levels call the slot-0
                    // getImei(int) through reflection. If both give nothing and the level is below
                    // 29 (Q), getDeviceId is tried. Exceptions in this block are swallowed without
                    // logging.
                    if (version >= Build.VERSION_CODES.O) {
                        imei = mgr.getImei();
                    } else {
                        imei = getIMEI(context, 0);
                    }
                    if (TextUtils.isEmpty(imei)) {
                        if (version < Build.VERSION_CODES.Q) {
                            imei = mgr.getDeviceId();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static int getIspType(Context context) {
        // 0 means not yet resolved; a successful parse is cached.
        if (ispType == 0) {
            try {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE));
                String iSP = "";
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    iSP = telephonyManager.getSimOperator();
                }
                // Only an all-digit operator code is accepted, so "46000" becomes 46000. An empty
                // or non-numeric code leaves 0, and the method returns 5 for unrecognized.
                if (iSP.matches("[0-9]{1,}")) {
                    ispType = Integer.valueOf(iSP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ispType != 0 ? ispType : 5;
    }

    /**
     * Invokes getImei(int) on the TelephonyManager through reflection for the given slot. Returns
     * null on any failure, after which getImei falls back to getDeviceId below API 29.
     */
    private static String getIMEI(Context context, int slotID) {
        String imei = null;
        try {
            //获取TelephonyManager对象
            TelephonyManager telephonyManager = ((TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE));
            Class<?> telephony = telephonyManager.getClass();
            Method method = telephony.getMethod("getImei", int.class);
            imei = (String) method.invoke(telephonyManager, slotID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
