/*
 * Collects device, system and app identifiers into one object and publishes it through
 * OblatixAdVariable.APPLICATION_INFO. init() runs the collectors in a fixed order. The collectors
 * for sensitive values each check a privacyConfig flag on OblatixAdDataInstance, and where needed
 * a runtime permission, before reading anything. Most collectors skip a field that is already
 * filled, so a second init() keeps the earlier values. Gaid, OAID and location arrive later
 * through callbacks that write the private fields; the gaid and OAID paths publish the object
 * again. The public getters return the locally collected value and fall back to the matching
 * privacyConfig value when the local one is empty.
 */
package com.oblatix.adsdk.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.LocationInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.MD5Util
import com.oblatix.adsdk.util.MemoryUtil
import com.oblatix.adsdk.util.RomUtils
import com.oblatix.adsdk.util.RootUtil
import com.oblatix.adsdk.util.Utils
import com.oblatix.ezvizlog.JsonUtils
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.umeng.commonsdk.UMConfigure
import io.reactivex.Observable
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

/**
 * 当前的手机的相关信息
 */
class ApplicationInfo {
    /**
     * Only used as the prefix of the gaid log line in initGaid.
     */
    private val TAG = "ApplicationInfo"
    /**
     * android id
     */
    private var androidIdValue = ""
    /**
     * imei
     */
    private var imeiValue = ""

    /**
     * google id
     */
    private var gaidValue = ""

    /**
     * mac_address
     */
    private var mac = ""

    /**
     * 语言
     */
    var language: String? = ""

    /**
     * 操作系统版本号
     */
    var osVersion: String? = ""

    /**
     * 操作系统API等级
     */
    var osLevel: String? = ""

    /**
     * 操作系统类型
     */
    var osType = 4

    /**
     * 设备型号
     */
    var model: String? = ""

    /**
     * 品牌
     */
    var brand: String? = ""

    /**
     * 屏幕密度
     */
    var screenDensity: String? = ""

    /**
     * 硬件序列号
     */
    var serialNum: String? = ""

    /**
     * 运营商id - 手机不同运营商生成不同的
     */
    var imsi: String? = ""

    /**
     * 包名
     */
    var packageName: String? = ""

    /**
     * 应用版本名
     */
    var appVersion: String? = ""

    /**
     * 位置信息 (JSON)
     */
    private var locationInfoValue: String = ""

    /**
     * 媒体的应用名字
     */
    var appName: String? = ""

    /**
     * OAID
     */
    private var oaId: String = ""

    /**
     * 设备分辨率 ppi
     */
    var ppi = 0

    /**
     * 屏幕方向
     */
    var screenOrientation = 0

    /**
     * ipv6
     */
    var ipv6: String? = ""

    /**
     * 华为核心版本号
     */
    var verCodeOfHms: String? = ""

    /**
     * 华为应用市场版本号
     */
    var verCodeOfAG: String? = ""

    /**
     * 系统启动标记
     */
    var bootMark = ""

    /**
     * 系统更新标记
     */
    var updateMark = ""

    /**
     * 系统版本更新时间, 时间戳
     */
    var osUpdateTime: String? = ""

    /**
     * 设备名
     */
    var hwModel: String? = ""

    /**
     * 系统硬件名 (MD5)
     */
    var hwName: String? = ""

    /**
     * 系统构建 ID
     */
    var hwMachine: String? = ""

    /**
     * 获取当前系统的版本号
     */
    var hwv: String? = ""

    /**
     * RAM 大小
     */
    var sysMemory: String? = ""

    /**
     * 系统ROM 大小
     */
    var sysDiskSize: String? = ""

    /**
     * 是否 root
     */
    var jailBreak = -1

    /**
     * 获取cpu核数
     */
    var cpuNum = -1

    /**
     * OAID SDK 支持状态
     */
    private var isSupported = false
    /**
     * These three flags start false and are written only inside the InitSdk callback in
     * getMsaOaid, from the IdSupplier it receives.
     */
    private var isLimited = false
    private var isSupportRequestOAIDPermission = false

    /**
     * initBase must run before initOaid, because getMsaOaid builds the cert file name from
     * packageName, which initBase fills in. The object is published at the end, but the gaid, OAID
     * and location results can still arrive after init() returns.
     */
    fun init() {
        initBase()
        initAndroidId()
        initGaid()
        initOaid()
        initMark()
        initImei()
        initImsi()
        initSerialNum()
        initModel()
        initBrand()
        initAppName()
        initIpv6()
        initMacAddress()
        initHuawei()
        initLocationInfo()
        OblatixAdVariable.APPLICATION_INFO.set(this)
    }

    /**
     * 初始化位置信息
     */
    private fun initLocationInfo() {
        val localInfoProxy = OblatixAdDataInstance

        // When location use is off, no request is made and locationInfoValue stays empty, so
        // getLocationInfo falls back to the location given in privacyConfig.
        if (!localInfoProxy.privacyConfig.isCanUseLocation) {
            return
        }

        val application = localInfoProxy.application ?: return

        // Both fine and coarse permission must be granted; if either is missing nothing happens.
        // The catch also absorbs failures from the request itself, for example a device without
        // the network provider.
        try {
            // Permission granted.
            if ((ActivityCompat.checkSelfPermission(
                    application,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(
                    application,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
            ) {

                val locationManager = application.getSystemService(Context.LOCATION_SERVICE)
                        as LocationManager

                // This is a one-shot request. Because the listener is bound to the main looper,
                // onLocationChanged runs on the main thread, and the blocking geocode is moved off
                // it below.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                    object : LocationListener {
                        override fun onLocationChanged(location: Location) {
                            // The raw fix goes into the LocalInfo singleton before geocoding.
                            // Accuracy in meters is stored as radius.
                            LocalInfo.getInstance().latitude = location.latitude
                            LocalInfo.getInstance().longitude = location.longitude
                            LocalInfo.getInstance().radius = location.accuracy.toDouble()
                            LocalInfo.getInstance().location = location

                            // Each fix starts a new thread. locationInfoValue is overwritten only
                            // when geocoding yields a result, so a failed lookup keeps any earlier
                            // JSON.
                            thread(start = true) {
                                val locationInfo: LocationInfo? = createLocationInfo(location)
                                locationInfo?.let {
                                    locationInfoValue = OblatixAdDataInstance.gson.toJson(it)
                                }
                            }
                        }

                        // Provider state changes are ignored; the one-shot request simply never
                        // calls back if no fix comes.
                        override fun onProviderDisabled(provider: String) {}

                        override fun onProviderEnabled(provider: String) {}
                    },
                    Looper.getMainLooper()
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun createLocationInfo(location: Location): LocationInfo? {
        try {
            // An exact 0.0 in either coordinate counts as no fix. For example, latitude 0.0 with
            // longitude 12.5 returns null without calling the Geocoder.
            if (location.longitude == 0.0 || location.latitude == 0.0) {
                return null
            }

            // Geocoder can do network I/O and block. It is called from a worker thread started by
            // the location callback and from the thread that calls getLocationInfo. It uses the
            // LocalInfo context, not the application.
            val addresses: MutableList<Address>? =
                Geocoder(
                    LocalInfo.getInstance().context,
                    Locale.getDefault()
                ).getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )

            // At most one address is requested, and only the first is read. Missing parts become
            // "", so LocationInfo always receives four non-null strings.
            if (addresses != null && addresses.size > 0) {
                val address: Address = addresses[0]
                val country: String = address.countryName ?: ""
                val province: String = address.adminArea ?: ""
                val city: String = address.locality ?: ""
                val district: String = address.subLocality ?: ""
                return LocationInfo(country, province, city, district)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Null is returned for a zero coordinate, for an empty or null address list, or when any
        // exception is thrown.
        return null
    }

    /**
     * The pattern gives millisecond precision plus a numeric zone offset such as +0800, in the
     * default time zone and locale. A new formatter is built on every call, so no SimpleDateFormat
     * instance is shared between threads.
     */
    fun getClientTime(): String {
        var date = ""
        try {
            // Any formatting failure yields "" instead of throwing.
            date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(Date())
        }catch (e : Throwable){
            date = ""
        }
        return date
    }

    /**
     * 应用内部获取当前手机的 gaid
     */
    fun getGaid(): String {
        // A locally read gaid wins; otherwise the host app's privacyConfig.gaid is returned as is.
        return if (gaidValue.isNotEmpty()) {
            gaidValue
        } else {
            // 另外应用传递过来的 safe java bean
            OblatixAdDataInstance.privacyConfig.gaid
        }
    }

    /**
     * 应用内部获取当前手机的 android id
     */
    fun getAndroidId(): String {
        return if (androidIdValue.isNotEmpty()) {
            androidIdValue
        } else {
            // 另外应用传递过来的 safe java bean
            OblatixAdDataInstance.privacyConfig.androidId
        }
    }

    /**
     * Same precedence as getGaid and getAndroidId: the local imei first, then privacyConfig.imei.
     */
    fun getImei(): String {
        return if (imeiValue.isNotEmpty()) {
            imeiValue
        } else {
            // 另外应用传递过来的 safe java bean
            OblatixAdDataInstance.privacyConfig.imei
        }
    }

    /**
     * 获取当前手机的 地理位置信息
     */
    fun getLocationInfo(): String {
        // The fallback is not cached. Each call while locationInfoValue is empty geocodes the
        // privacyConfig location again on the calling thread, and can block it.
        return if (locationInfoValue.isNotEmpty()) {
            locationInfoValue
        } else {
            // 外部传入的位置
            val location: Location? = OblatixAdDataInstance.privacyConfig.location

            if (location != null) {
                val locationInfo: LocationInfo? = createLocationInfo(location)
                if (locationInfo != null) {
                    val locationJson: String = OblatixAdDataInstance.gson.toJson(locationInfo)
                    locationJson
                } else {
                    ""
                }
            } else {
                ""
            }
        }
    }

    /**
     * 获取当前手机的 Oaid
     */
    fun getOaid(): String {
        // Local OAID from setOaid first, then privacyConfig.oaid.
        return if (oaId.isNotEmpty()) {
            oaId
        } else {
            // 外部传入的 oaid
            OblatixAdDataInstance.privacyConfig.oaid
        }
    }

    /**
     * 获取当前手机的 Mac address
     */
    fun getMacAddress(): String {
        // Local wlan0 MAC first, then privacyConfig.macAddress.
        return if (mac.isNotEmpty()) {
            mac
        } else {
            // 外部传入的 mac 地址
            OblatixAdDataInstance.privacyConfig.macAddress
        }
    }

    private fun initMark() {
        // Both marks stay untouched unless mark use is enabled in privacyConfig.
        if (!OblatixAdDataInstance.privacyConfig.isCanUseMark) {
            return
        }
        var updateMarkTemp: String
        var bootMarkTemp: String

        try {
            // These are native methods. Any Throwable, including an UnsatisfiedLinkError when the
            // native code is not loaded, becomes "". Only a non-empty result replaces updateMark.
            updateMarkTemp = stringFromJNI1()
        } catch (e: Throwable) {
            updateMarkTemp = ""
        }
        if (updateMarkTemp.isNotEmpty()) {
            updateMark = updateMarkTemp
        }

        try {
            // The native bytes are decoded as UTF-8, cut to the first 36 characters and trimmed. A
            // decoded string shorter than 36 characters makes substring throw, which yields "",
            // and bootMark then keeps its previous value.
            bootMarkTemp = String(stringFromJNI2(), StandardCharsets.UTF_8).substring(0, 36).trim()
        } catch (e: Throwable) {
            bootMarkTemp = ""
        }
        if (bootMarkTemp.isNotEmpty()) {
            bootMark = bootMarkTemp
        }
    }

    private fun initMacAddress() {
        // Once a MAC is stored it is never re-read.
        if (mac.isNotEmpty()) {
            return
        }
        try {
            for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface == null || TextUtils.isEmpty(networkInterface.name)) {
                    continue
                }
                // Only the interface named wlan0, in any letter case, is used. Interfaces without
                // a hardware address are skipped.
                if ("wlan0".equals(networkInterface.name, ignoreCase = true)) {
                    val macAddressBytes = networkInterface.hardwareAddress
                    if (macAddressBytes == null || macAddressBytes.isEmpty()) {
                        continue
                    }
                    val result = StringBuilder()
                    for (b in macAddressBytes) {
                        // %02X on a Byte prints it as unsigned, two upper-case hex digits followed
                        // by a colon. For example, bytes 0x0A, 0xAB become "0A:AB:" before the
                        // trailing colon is removed.
                        result.append(String.format("%02X:", b))
                    }
                    if (result.isNotEmpty()) {
                        // Removes the colon left after the last byte.
                        result.deleteCharAt(result.length - 1)
                    }
                    mac = result.toString()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initIpv6() {
        // Every address from AdUtils.getAllIPv6 is stored together as one JSON string. ipv6
        // changes only when that JSON is non-empty.
        val ipv6Addr = AdUtils.getAllIPv6()
        val v6Json = JsonUtils.toJson(ipv6Addr)
        if (!TextUtils.isEmpty(v6Json)) {
            ipv6 = v6Json
        }
    }

    private fun initHuawei() {
        // Each version code replaces its field only when non-empty. On a ROM that RomUtils does
        // not match, both helpers return "" and the fields keep their values.
        val hmsCoreVersionCode = getHmsCoreVersionCode()
        if (!TextUtils.isEmpty(hmsCoreVersionCode)) {
            verCodeOfHms = hmsCoreVersionCode
        }
        val huaweiAppMarketVersionCode = getHuaweiAppMarketVersionCode()
        if (!TextUtils.isEmpty(huaweiAppMarketVersionCode)) {
            verCodeOfAG = huaweiAppMarketVersionCode
        }

    }

    private fun initBase() {

        // language, appVersion and hwv are refreshed on every call. The other fields below are
        // filled only while they are still null or empty, or still hold their sentinel value.
        language = Utils.getCurrentLang()
        if (osVersion.isNullOrEmpty()) {
            osVersion = Build.VERSION.RELEASE
        }
        if (osLevel.isNullOrEmpty()) {
            // The legacy string form of the API level, for example "28".
            osLevel = Build.VERSION.SDK
        }
        if (packageName.isNullOrEmpty()) {
            packageName = OblatixAdDataInstance.application?.packageName
        }

        appVersion = Utils.getVersionName(OblatixAdDataInstance.application)

        if (screenDensity.isNullOrEmpty()) {
            // The density float as text, for example 3.0f becomes "3.0". It stays null when no
            // application is set.
            screenDensity = OblatixAdDataInstance.application?.resources?.displayMetrics?.density?.toString()
        }

        if (osUpdateTime.isNullOrEmpty()) {
            osUpdateTime = Build.TIME.toString()
        }
        if (hwModel.isNullOrEmpty()) {
            hwModel = Build.DEVICE
        }
        if (hwName.isNullOrEmpty()) {
            // Only the MD5 of Build.HARDWARE is stored, not the raw value.
            hwName = MD5Util.getMD5String(Build.HARDWARE)
        }
        if (hwMachine.isNullOrEmpty()) {
            hwMachine = Build.ID
        }

        hwv = RomUtils.getRomVersion()

        // 0 for ppi and -1 for jailBreak and cpuNum mean "not computed yet", so each is computed
        // once per object.
        if (ppi == 0) {
            ppi = Utils.getDensityDpi(OblatixAdDataInstance.application)
        }

        if (sysMemory.isNullOrEmpty()) {
            sysMemory = MemoryUtil.getTotalMemory()
        }

        if (sysDiskSize.isNullOrEmpty()) {
            sysDiskSize = MemoryUtil.getRomTotalSize(OblatixAdDataInstance.application)
        }

        if (jailBreak == -1) {
            // 1 means RootUtil reports the device as rooted, 0 means it does not.
            jailBreak = if (RootUtil.isDeviceRooted()) 1 else 0
        }

        if (cpuNum == -1) {
            cpuNum = Runtime.getRuntime().availableProcessors()
        }

    }

    private fun initBrand() {
        // A brand already set, for example by an earlier init(), is kept.
        if (!TextUtils.isEmpty(brand)) {
            return
        }
        val devBrand: String = try {
            Build.BRAND
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }

        // A null or empty Build.BRAND is stored as "".
        brand = if (!TextUtils.isEmpty(devBrand)) {
            devBrand
        } else {
            ""
        }
    }

    private fun initAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return
        }
        try {
            // With no application this returns from the whole method. The try only guards the
            // package and resource lookups.
            val application: Application? = OblatixAdDataInstance.application ?: return
            val pInfo = application!!.packageManager.getPackageInfo(application.packageName, 0)
            val aInfo: android.content.pm.ApplicationInfo = pInfo.applicationInfo
            val stringId = aInfo.labelRes
            val nonLocalizedLabel = aInfo.nonLocalizedLabel  // 标签名称
            // labelRes 0 means there is no string resource, so nonLocalizedLabel is used when
            // present. Otherwise the label resource is resolved in the current locale.
            if (stringId == 0) {
                if (nonLocalizedLabel != null && !TextUtils.isEmpty(nonLocalizedLabel)) {
                    appName = nonLocalizedLabel.toString()
                }
            } else {
                appName = application.resources.getString(stringId)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * update mark
     */
    external fun stringFromJNI1(): String

    /**
     * boot mark
     */
    external fun stringFromJNI2(): ByteArray

    /**
     * 获取 android id
     */
    private fun initAndroidId() {
        // Skipped when privacy config forbids it or a value is already stored. An empty result
        // from Utils leaves androidIdValue "", so getAndroidId falls back to privacyConfig.
        if (!OblatixAdDataInstance.privacyConfig.isCanUseAndroidId) {
            return
        }
        if (!androidIdValue.isNullOrEmpty()) {
            return
        }
        val androidId = Utils.getAndroidID(OblatixAdDataInstance.application)
        if (!TextUtils.isEmpty(androidId)) {
            androidIdValue = androidId
        }
    }

    private fun initGaid() {
        val app = OblatixAdDataInstance.application
        // All three must hold: an application exists, gaid use is allowed, and SdkClientManager
        // reports the advertising id client as available.
        if (app != null &&
            OblatixAdDataInstance.privacyConfig.isCanUseGaid &&
            SdkClientManager.isSupportAdvertisingIdClient()
        ) {
            // defer puts the id lookup inside the Observable, so it runs only when rxAsync
            // subscribes, not while initGaid is executing.
            Observable.defer {
                var info: AdvertisingIdClient.Info? = null
                var gaid: String? = ""
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(app)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (info != null) {
                    try {
                        gaid = info.id
                        if (gaid == null) {
                            gaid = ""
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // If reading the id fails, the stream emits "". A failed
                        // getAdvertisingIdInfo also ends as "", because info stays null.
                        return@defer Observable.just("")
                    }
                }
                Observable.just(gaid ?: "")
            }.rxAsync({ gaidResult: String? ->
                val target = gaidResult ?: ""
                // A result is accepted only if it is non-empty, differs from the stored gaid
                // ignoring case, and is not CORRECT_GAID. A repeat of the same id therefore does
                // not trigger initAdMobConfig again.
                if (target.isNotEmpty()
                    && !target.equals(gaidValue, ignoreCase = true)
                    && CORRECT_GAID !=target
                ) {
                    adLog("$TAG, initGaid gaid:$target")
                    gaidValue = target
                    // The object is republished and then initAdMobConfig is called, so that call
                    // sees the new gaid.
                    OblatixAdVariable.APPLICATION_INFO.set(this)
                    SdkClientManager.initAdMobConfig()
                }
            })
        }
    }

    private fun initOaid() {
        val app = OblatixAdDataInstance.application
        if (app != null && OblatixAdDataInstance.privacyConfig.isCanUseOaid) {
            val isSetOaid = getMsaOaid(app)
            // getMsaOaid returns true only for a synchronous OAID_OK. The fallback sources also
            // run when that path returned OK but left oaId empty.
            if (!isSetOaid || oaId.isNullOrEmpty()) {
                getOtherOaid(app)
            }
        }
    }

    private fun initImei() {
        // The imei is skipped when phone-state use is forbidden or a value is already stored.
        if (!OblatixAdDataInstance.privacyConfig.isCanUsePhoneState) {
            return
        }
        if (!imeiValue.isNullOrEmpty()) {
            return
        }
        try {
            val app = OblatixAdDataInstance.application ?: return
            val sdkVersion = Build.VERSION.SDK_INT
            //Permission granted.
            if (ActivityCompat.checkSelfPermission(
                    app,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val tm: TelephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var imeiOne: String? = ""
                // imei过时
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    try {
                        imeiOne = tm.imei
                    } catch (e: Throwable) {
                        imeiOne = null
                    }
                } else {
                    // Below API 26 the slot-0 getImei(int) is called by reflection. If that method
                    // does not exist, the outer catch ends the method and imeiValue stays empty.
                    val method = tm.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                    imeiOne = method.invoke(tm, 0) as String
                }
                // 取不到 imei 时回退到 meid
                if (TextUtils.isEmpty(imeiOne) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        imeiOne = tm.meid
                    } catch (e: Throwable) {

                    }
                }
                // A null result from every source is stored as "".
                imeiValue = if (imeiOne != null) imeiOne else ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initImsi() {
        if (!OblatixAdDataInstance.privacyConfig.isCanUsePhoneState) {
            return
        }
        // The imsi is read once: a stored value, or a missing permission, skips the read.
        if (!imsi.isNullOrEmpty()) {
            return
        }
        try {
            val app = OblatixAdDataInstance.application ?: return
            // Permission granted.
            if ((ActivityCompat.checkSelfPermission(
                    app,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                val tm: TelephonyManager =
                    app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A null subscriberId becomes "". Any exception is swallowed, and imsi then keeps
                // its current value.
                val subscriberId: String? = tm.subscriberId
                imsi = if (subscriberId != null) subscriberId else ""
            }
        } catch (e: Throwable) {

        }
    }

    private fun initModel() {
        if (!TextUtils.isEmpty(model)) {
            return
        }
        val deviceModel: String = try {
            Build.MODEL
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }

        model = if (!TextUtils.isEmpty(deviceModel)) {
            deviceModel
        } else {
            ""
        }
    }

    private fun initSerialNum() {
        if (!OblatixAdDataInstance.privacyConfig.isCanUsePhoneState) {
            return
        }

        // The serial is read once per object, and only when phone-state use is allowed.
        if (!serialNum.isNullOrEmpty()) {
            return
        }

        val app = OblatixAdDataInstance.application
        val sdkVersion = Build.VERSION.SDK_INT
        // getSerial() 方法只能在 Android 8.0 及以上版本使用
        var serialNumTemp = ""

        // Below API 26 Build.SERIAL is read directly, with no permission check.
        if (sdkVersion < Build.VERSION_CODES.O) {
            serialNumTemp = try {
                Build.SERIAL
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }

        } else if (app != null) {
            //Permission granted.
            if ((ActivityCompat.checkSelfPermission(
                    app,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                try {
                    val systemProperties: Class<*> = Class.forName("android.os.SystemProperties")
                    val get: Method = systemProperties.getMethod("get", String::class.java)

                    // The static SystemProperties.get is called by reflection. The receiver passed
                    // to invoke is ignored for a static method.
                    serialNumTemp = get.invoke(systemProperties, "ro.serialno") as String

                    // Build.getSerial is the fallback only on API 26 to 28. On newer levels an
                    // empty property stays empty.
                    if (TextUtils.isEmpty(serialNumTemp) && sdkVersion <= Build.VERSION_CODES.P) {
                        serialNumTemp = Build.getSerial()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        // serialNum is always assigned, so it stays "" when no source gave a value. Because of
        // that, the next init() tries again.
        serialNum = serialNumTemp
    }

    /**
     * 华为平台：获取华为核心的版本号
     */
    private fun getHmsCoreVersionCode(): String {
        var versionCode: String = ""
        // The lookup happens only when RomUtils reports one of the two matching ROMs; otherwise ""
        // is returned.
        if (!RomUtils.isHuaweiRom() && !RomUtils.isHonorRom()) {
            return versionCode
        }
        val info = getPackageInfo(OblatixAdDataInstance.application?.applicationContext, "com.huawei.hwid")
        if (info != null) {
            // The integer versionCode becomes its decimal string. A package that is not installed
            // leaves "".
            versionCode = "" + info.versionCode
        }
        return versionCode
    }

    /**
     * 华为平台：获取华为应用市场的版本号
     */
    private fun getHuaweiAppMarketVersionCode(): String {
        var versionCode: String = ""
        if (!RomUtils.isHuaweiRom() && !RomUtils.isHonorRom()) {
            return versionCode
        }

        val info = getPackageInfo(OblatixAdDataInstance.application?.applicationContext, "com.huawei.appmarket")
        if (info != null) {
            versionCode = "" + info.versionCode
        }

        return versionCode
    }

    private fun getPackageInfo(context: Context?, pkgName: String): PackageInfo? {
        // A null context, or any failed lookup such as a package that is not installed, gives
        // null.
        if (context == null) {
            return null
        }
        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(
                pkgName,
                PackageManager.GET_CONFIGURATIONS
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return pi
    }

    /**
     * 判断 Oaid是否已经成功设置
     */
    private fun getMsaOaid(application: Application): Boolean {
        // Without the OAID SDK this returns false at once, and initOaid then uses the other
        // sources.
        if (!SdkClientManager.isSupportOaid()) {
            return false
        }

        SdkClientManager.initOaidSDK()

        try {
            // verify cert
            var pem = OblatixAdVariable.OAID_CERT.get() as String? ?: ""
            val fileName: String = "${packageName}.cert.pem"

            if (pem.isNotEmpty() && AdUtils.checkCertValidity(pem)) {
                // asset pem is valid.
                adLog("oaid asset is valid")
            } else {
                adLog("oaid cert is empty or invalid")

                // When the file cert is also missing or invalid, the download starts on another
                // thread. pem still holds the file content, possibly "", for this run, and the
                // downloaded cert is stored in OAID_CERT only for a later call.
                pem = AdUtils.loadPemFromFile(application, fileName)
                if (pem.isEmpty() || !AdUtils.checkCertValidity(pem)) {
                    adLog("oaid file is empty or invalid")

                    // file pem is invalid.
                    downloadOaid(application, fileName)
                } else {
                    // file pem is valid.
                    adLog("oaid file is valid")
                    OblatixAdVariable.OAID_CERT.set(pem)
                }
            }

            // InitSdk is attempted only after InitCert accepts a non-empty pem; otherwise the
            // method falls through to return false.
            if (pem.isNotEmpty() && MdidSdkHelper.InitCert(application, pem)) {
                adLog("oaid cert init success")

                var code = -1
                try {
                    // The callback can run during InitSdk or later (OAID_DELAY). It records the
                    // three support flags and hands the id to setOaid, which filters it.
                    code = MdidSdkHelper.InitSdk(application, Config.LOGGING, true,
                        false,
                        false) { idSupplier: IdSupplier ->
                        isSupported = idSupplier.isSupported()
                        isLimited = idSupplier.isLimited()
                        isSupportRequestOAIDPermission = idSupplier.isSupportRequestOAIDPermission()

                        val newOaId = idSupplier.oaid
                        adLog("InitSdk isSupported:$isSupported, isLimited:$isLimited, " +
                                "isSupportRequestOAIDPermission:$isSupportRequestOAIDPermission, oaid:$newOaId")
                        setOaid(newOaId)
                    }

                    when (code) {
                        OAID_OK -> {
                            adLog("oaid result ok (sync)")
                        }
                        OAID_NOT_SUPPORT -> {
                            adLog("oaid manufacturer not supported")
                        }
                        OAID_CERT_NOT_INIT -> {
                            adLog("oaid cert not init or check not pass")
                        }
                        OAID_SDK_CALL_ERROR -> {
                            adLog("oaid sdk call error")
                        }
                        OAID_FILE_NOT_LOAD -> {
                            adLog("oaid failed to load config file")
                        }
                        OAID_DEVICE_NOT_SUPPORT -> {
                            adLog("oaid device not supported")
                        }
                        OAID_DELAY -> {
                            adLog("oaid result delay (async)")
                        }
                        else -> {
                            adLog("oaid unknown code: $code")
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    adLog("oaid sdk init error")
                    return false
                }

                // True only for OAID_OK. A delayed result still arrives through the callback, but
                // initOaid has already started the fallback sources by then.
                return code == OAID_OK
            }
            adLog("oaid cert init failed")
        } catch (e: Throwable) {
            e.printStackTrace()
            adLog("oaid cert init error")
        }
        return false
    }

    private fun getMsaOaidWithRequestPermission(application: Application) {
        if (isSupported && isLimited && isSupportRequestOAIDPermission) {
            if (!SdkClientManager.isSupportOaid()) {
                return
            }
            SdkClientManager.initOaidSDK()

            try {
                adLog("initSdkWithPermissionCheck: requestOAIDPermission")
                MdidSdkHelper.requestOAIDPermission(application, object : IPermissionCallbackListener {
                    override fun onDenied(dePermissions: MutableList<String>?) {
                        adLog("requestOAIDPermission 拒绝授权")
                    }

                    override fun onGranted(grPermission: Array<out String>?) {
                        adLog("requestOAIDPermission 允许授权")
                        getMsaOaid(application)
                    }

                    override fun onAskAgain(asPermissions: MutableList<String>?) {
                        adLog("requestOAIDPermission 拒绝且不再询问")
                    }
                })
                return
            } catch (e: Throwable) {
                e.printStackTrace()
                adLog("MdidSdkHelper requestOAIDPermission error")
            }
        }
        getMsaOaid(application)
    }

    /**
     * Null or empty ids are rejected, as are ids equal to the stored one, ids containing eight
     * zeros in a row, and ids starting with four zeros. For example, "0000abcd-…" is dropped.
     * Accepted ids republish the object.
     */
    private fun setOaid(newOaId: String?) {
        if (!newOaId.isNullOrEmpty() && !TextUtils.equals(newOaId, oaId) &&
            !TextUtils.equals(newOaId, "00000000-0000-0000-0000-000000000000") &&
            !newOaId.contains("00000000") &&
            !newOaId.startsWith("0000")
        ) {
            adLog("setOaid: $newOaId")
            this.oaId = newOaId
            OblatixAdVariable.APPLICATION_INFO.set(this)
        }
    }

    private fun getOtherOaid(application: Application) {
        // Each available source is queried independently. Both report through setOaid, so
        // whichever valid, different id arrives last wins.
        if (SdkClientManager.isSupportDeviceIdentifier()) {
            try {
                DeviceID.getOAID(application, object : IGetter {
                    override fun onOAIDGetComplete(result: String?) {
                        adLog("DeviceID getOAID :$result")
                        setOaid(result)
                    }

                    override fun onOAIDGetError(error: Exception?) {
                        error?.printStackTrace()
                        adLog("DeviceID getOAID error")
                    }
                })
            } catch (e: Throwable) {
                e.printStackTrace()
                adLog("DeviceID getOAID error")
            }
        }

        // Runs even when DeviceID already started, because both lookups are asynchronous and
        // setOaid ignores a repeat of the same id.
        if (SdkClientManager.isSupportUMConfigure()) {
            try {
                UMConfigure.getOaid(application) { newOaId ->
                    adLog("UMConfigure getOaid:$newOaId")
                    setOaid(newOaId)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                adLog("UMConfigure getOaid error")
            }
        }
    }

    /**
     * Holds the rejected gaid value and the named MdidSdkHelper.InitSdk return codes, which
     * getMsaOaid matches only for logging and for its OK check.
     */
    companion object {

        // 全零的无效 GAID
        private const val CORRECT_GAID = "00000000-0000-0000-0000-000000000000"

        // MdidSdkHelper.InitSdk 返回码
        private const val OAID_OK = 1008610
        private const val OAID_NOT_SUPPORT = 1008611
        private const val OAID_DEVICE_NOT_SUPPORT = 1008612
        private const val OAID_FILE_NOT_LOAD = 1008613
        private const val OAID_DELAY = 1008614
        private const val OAID_SDK_CALL_ERROR = 1008615
        private const val OAID_CERT_NOT_INIT = 1008616

    }

    /**
     * Runs on its own thread. It does not call InitCert; it only refreshes the cert file and
     * OAID_CERT for the next getMsaOaid.
     */
    private fun downloadOaid(context: Context, fileName: String) {
        thread(start = true) {
            // The old file is deleted first, so a failed download leaves no stale cert behind for
            // loadPemFromFile.
            AdUtils.deletePemFromFile(context, fileName)
            val url = OblatixAdConfigManager.getOaidCertUrl()
            adLog("oaid download $url")
            if (url.isNotEmpty()) {
                AdUtils.downloadPemFromRemote(context, url, fileName)
                val pem = AdUtils.loadPemFromFile(context, fileName)
                // Only a cert that passes checkCertValidity is cached. An invalid download leaves
                // OAID_CERT unchanged.
                if (AdUtils.checkCertValidity(pem)) {
                    adLog("oaid download is valid")
                    OblatixAdVariable.OAID_CERT.set(pem)
                }
            }
        }
    }
}
