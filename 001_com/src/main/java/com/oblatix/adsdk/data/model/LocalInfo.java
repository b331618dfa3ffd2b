/*
 * Holds device and session details for the SDK in one process-wide instance: hardware code and
 * name, network IP, ISP type, language, location, screen size, user agent and user, session and
 * area IDs. init(app) must run first, or getInstance returns null. initData then opens a
 * multi-process MMKV store, records the screen size and loads saved values. The getters that read
 * the store directly (language, latitude, longitude, radius) depend on that step. User, session
 * and area IDs, screen size and an explicitly set location live only in memory. The other values
 * are written through to the store.
 */
package com.oblatix.adsdk.data.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatix.adsdk.app.OblatixAdDataInstance;
import com.oblatix.adsdk.language.LanguageType;
import com.oblatix.adsdk.util.Installation;
import com.oblatix.adsdk.util.LogUtil;
import com.oblatix.adsdk.util.MD5Util;
import com.oblatix.adsdk.util.Utils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 本地固定信息类
 *
 */
public class LocalInfo {

	private static final String LONGITUDE = "LONGITUDE";
	private static final String LATITUDE = "LATITUDE";
	private static final String RADIUS = "radius";
	private static final String HARD_CODE = "hardwareCode";
	private static final String HARD_NAME = "hardwareName";
	private static final String ISP_TYPE = "isp_type";
	private static final String NET_IP = "net_ip";
	public static final String LANGUAGE_TYPE = "language_type";

	/**
	 * Created once by init and returned by getInstance; it stays null until init runs.
	 */
	private static LocalInfo mLocalInfo = null;
	private Application mApplication;
	private String userId;
	private String sessionId;
	private String mNetIP;
	private int mIspType;
	private String areaId;

	/**
	 * Comes from the same MMKV store. Setters that save through it skip persisting while it is
	 * null, which is the case before initData.
	 */
	private SharedPreferences.Editor mEditor = null;
	private MMKV mSharePreferences = null;
    private Location location;
	private String mHardwareCodeString = "";
	private String mHardwareNameString = "";
	private String userAgent;

	private int mScreenHeight = 0;
	private int mScreenWidth = 0;
	private static String TAG = "LocalInfo";
	private boolean dataInit = false;

	/**
	 * Cached once computed. It stays null if no context exists or external storage is unavailable,
	 * so the next call tries again.
	 */
	private static String sExternalFilePath;

	public static String getExternalFilePath() {
		if(TextUtils.isEmpty(sExternalFilePath)) {
			if(mLocalInfo != null && mLocalInfo.getContext() != null) {
				try {
					// The ".." segment stays in the returned path, so the folder sits next to
					// files/ rather than inside it, e.g. ".../files/../OblatixAdSdk".
					File file = mLocalInfo.getContext().getExternalFilesDir("..");
					if (file != null) {
						sExternalFilePath = file.getAbsolutePath() + getFolderName();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sExternalFilePath;
	}

	private LocalInfo(Application app) {
		mApplication = app;
		userId = "";
		sessionId = "";
		mIspType = 0;
		mNetIP = "";
		areaId = "";
		userAgent = Utils.getUserAgentString(app);
	}


	/**
	 * 硬件名称，设备型号(Base64编码)
	 * 
	 * @return 硬件名称
	 */
	private String getHardwareNameFromWare() {
		// Build.MODEL can be null on unusual builds; the guard makes the result an empty Base64
		// string instead of throwing.
		String HardwareName = Build.MODEL;
		if (HardwareName == null) {
			HardwareName = "";
		}

		LogUtil.debugLog(TAG, "getHardwareName:" + HardwareName);
		try {
			// UTF-8 gives the same bytes on every device, and NO_WRAP keeps the output on one line
			// with no trailing newline, e.g. "AB" becomes "QUI=".
			return Base64.encodeToString(HardwareName.getBytes("utf-8"),
					Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// UTF-8 support is guaranteed by the Java platform, so this fallback to the default
			// charset is not expected to run.
			return Base64.encodeToString(HardwareName.getBytes(),
					Base64.NO_WRAP);
		}
	}

	/**
	 * 硬件编码
	 * 
	 * @return
	 */
	public String getHardwareCode() {
		// A cached value that is empty or not MD5-shaped is replaced by the MD5 of the
		// installation ID and saved. A valid value is returned unchanged, so the code stays stable
		// across launches.
		if (TextUtils.isEmpty(mHardwareCodeString)
				|| !MD5Util.isMD5Str(mHardwareCodeString)) {
			if (TextUtils.isEmpty(mHardwareCodeString)
					|| !MD5Util.isMD5Str(mHardwareCodeString)) {
				mHardwareCodeString = MD5Util.md5Crypto(Installation
						.id(mApplication));
			}
			setHardwareCode(mHardwareCodeString);
		}

		return mHardwareCodeString;
	}

	/**
	 * 硬件名称
	 * 
	 * @return
	 */
	public String getHardwareName() {

		// Computed and persisted only on the first call with no stored name; later calls return
		// the cached value.
		if (TextUtils.isEmpty(mHardwareNameString)) {
			mHardwareNameString = getHardwareNameFromWare();

			setHardwareName(mHardwareNameString);
		}

		return mHardwareNameString;
	}

	/**
	 * 获取语言类型
	 * 
	 * @return
	 */
	public String getLanguageType() {
		LanguageType translateType = LanguageType.FOLLOW_OS;
		// The default is the FOLLOW_OS code, and a stored empty string also falls back to it.
		String langType = mSharePreferences.getString(LANGUAGE_TYPE,
				translateType.getlangCode());
		if (TextUtils.isEmpty(langType)) {
			return translateType.getlangCode();
		}
		return langType;
	}

	/**
	 * 获取纬度
	 * 
	 * @return
	 */
	public double getLatitude() {
		// A location from setLocation or the privacy config takes precedence over saved
		// coordinates.
		Location location = getLocation();
		if (location != null) {
			return location.getLatitude();
		} else {
			// Saved coordinates are whole numbers because setLatitude stores (long) value, e.g.
			// 22.82 is kept as 22. The result is 0 when nothing was saved.
			return mSharePreferences.getLong(LATITUDE, 0L);
		}

	}

	/**
	 * 获取经度
	 * 
	 * @return
	 */
	public double getLongitude() {
		Location location = getLocation();
		if (location != null) {
			return location.getLongitude();
		} else {
			return mSharePreferences.getLong(LONGITUDE, 0L);
		}
	}

	/**
	 * 获取半径（精度）
	 * 
	 * @return
	 */
	public double getRadius() {
		Location location = getLocation();
		if (location != null) {
			return location.getAccuracy();
		} else {
			// Saved accuracy keeps its fraction because it is stored as a float. The default is 0.
			return mSharePreferences.getFloat(RADIUS, 0.0f);
		}
	}

	/**
	 * Synchronized and guarded by dataInit, so repeated calls do nothing. dataInit is set even
	 * when a step throws, so a failed initialization is not retried.
	 */
	public synchronized void initData() {
		if (dataInit) {
			return;
		}
		try {
			// MULTI_PROCESS_MODE lets the app's other processes read and write the same store.
			mSharePreferences = MMKV.mmkvWithID("com.oblatix.adsdk", MMKV.MULTI_PROCESS_MODE);
			mEditor = mSharePreferences.edit();
			setScreenWidthHeight(Utils.getScreenWidth(mApplication),
					Utils.getScreenHeight(mApplication));
			// Runs after the store exists because it reads saved values from it.
			getPreferences();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataInit = true;
	}

	/**
	 * 保存纬度
	 * 
	 * @param value
	 */
	public void setLatitude(double value) {
		mSharePreferences.putLong(LATITUDE, (long) value);
	}

	/**
	 * 保存经度
	 * 
	 * @param value
	 */
	public void setLongitude(double value) {
		mSharePreferences.putLong(LONGITUDE, (long) value);
	}

	/**
	 * 保存半径（精度）
	 * 
	 * @param value
	 */
	public void setRadius(double value) {
		mSharePreferences.putFloat(RADIUS, (float) value);
	}

	/**
	 * 加载偏好设置
	 */
	private void getPreferences() {
		if (mSharePreferences != null) {
			mHardwareCodeString = mSharePreferences.getString(HARD_CODE, "");
			LogUtil.debugLog(TAG, "mHardwareCodeString:" + mHardwareCodeString);
			// Stored code is loaded first, then getHardwareCode validates it and regenerates it if
			// needed.
			getHardwareCode();

			// The name is read after the code is settled, and getHardwareName recomputes it if the
			// stored one is empty.
			mHardwareNameString = mSharePreferences.getString(HARD_NAME, "");
			getHardwareName();

			mNetIP = mSharePreferences.getString(NET_IP, "");
			mIspType = mSharePreferences.getInt(ISP_TYPE, 0);
		}

	}

	/**
	 * 初始化LocalInfo
	 * 
	 * @param app
	 *            Application实例
	 */
	public static void init(Application app) {
		// Only the first call creates the instance; later calls with another Application are
		// ignored.
		if (mLocalInfo == null) {
			mLocalInfo = new LocalInfo(app);
		}
	}

	public void setLanguageType(String translateType) {
		// Before initData there is no editor, so the language is not saved.
		if (mEditor != null) {
			mEditor.putString(LANGUAGE_TYPE, translateType);
			mEditor.commit();
		}
	}

	/**
	 * 设置ISP运营商类型
	 * 
	 * @param ispType
	 */
	public void setIspType(int ispType) {
		mIspType = ispType;

		if (mEditor != null) {
			mEditor.putInt(ISP_TYPE, ispType);
			mEditor.commit();
		}
	}

	/**
	 * 设置外网ip
	 * 
	 * @param netIP
	 */
	public void setNetIP(String netIP) {
		mNetIP = netIP;

		if (mEditor != null) {
			mEditor.putString(NET_IP, netIP);
			mEditor.commit();
		}
	}

	/**
	 * 获取当前位置信息
	 * 
	 * @return
	 */
	public Location getLocation() {
		// An explicitly set location wins. setLocation(null) restores the fallback to the privacy
		// configuration's location.
		if(location != null){
			return location;
		}
		return OblatixAdDataInstance.INSTANCE.getPrivacyConfig().getLocation();
	}

	/**
	 * 设置硬件Code
	 * 
	 * @param hardwareCode
	 */
	public void setHardwareCode(String hardwareCode) {
		mHardwareCodeString = hardwareCode;

		if (mEditor != null) {
			mEditor.putString(HARD_CODE, hardwareCode);
			mEditor.commit();
		}
	}

	/**
	 * 设置硬件name
	 * 
	 * @param hardwareName
	 */
	public void setHardwareName(String hardwareName) {
		mHardwareNameString = hardwareName;

		if (mEditor != null) {
			mEditor.putString(HARD_NAME, hardwareName);
			mEditor.commit();
		}
	}

	/**
	 * 获取文件夹路径名称
	 * 
	 * @return
	 */
	public static String getFolderName() {
		// The leading slash supplies the separator when the name is appended to a directory path.
		return "/OblatixAdSdk";
	}

	/**
	 * 获取LocalInfo实例
	 * 
	 * @return
	 */
	public static LocalInfo getInstance() {
		return mLocalInfo;
	}

	/**
	 * 获取Application实例
	 * 
	 * @return
	 */
	public Application getApplication() {
		return mApplication;
	}

	/**
	 * 获取地区ID
	 * 
	 * @return
	 */
	public String getAreaID() {
		return areaId;
	}

	/**
	 * 获取Context实例，当前Application
	 * 
	 * @return
	 */
	public Context getContext() {
		return mApplication;
	}

	/**
	 * 获取ispType
	 * 
	 * @return
	 */
	public int getIspType() {
		return mIspType;
	}

	/**
	 * 获取外网IP
	 * 
	 * @return
	 */
	public String getNetIP() {
		return mNetIP;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * 获取sessionId
	 * 
	 * @return
	 */
	public String getSessionId() {
		return sessionId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * 获取用户ID
	 * 
	 * @return
	 */
	public String getUserID() {
		return userId;
	}

	/**
	 * 设置地区ID
	 * 
	 * @param value
	 */
	public void setAreaID(String value) {
		areaId = value;
	}

    public void setLocation(Location location) {
        this.location = location;
    }

	/**
	 * Arguments come in width, height order, the reverse of the assignment order below.
	 */
	public void setScreenWidthHeight(int width, int height) {
		mScreenHeight = height;
		mScreenWidth = width;
	}

	/**
	 * 设置sessionId
	 * 
	 * @param value
	 */
	public void setSessionId(String value) {
		sessionId = value;
	}

	/**
	 * 设置用户ID
	 * 
	 * @param value
	 */
	public void setUserID(String value) {
		userId = value;
	}

}
