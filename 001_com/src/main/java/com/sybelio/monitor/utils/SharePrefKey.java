package com.sybelio.monitor.utils;

/**
 * Keys for the default SharedPreferences file. Stored data lives under these exact strings, so
 * changing a value orphans what was saved under the old one. Some keys are used as prefixes with
 * an id appended; BABY_CARE_MODE is stored per uid by cleanUidSpValue.
 */
public interface SharePrefKey {
    String ACCOUNT = "account";
    String QUERY_TIME = "query_time";//倒计时/上一次验证密码时间 时间戳
    String AVATOR_PATH = "avator_path";//头像
    String ACCOUNT_ID = "account_id";//账户id
    String APPWD = "ap_pwd";//ap直连模式wifi密码
    String WXGETYZMKEY = "wx_last_verification_vode_time";//微信登陆上一次获取验证穿时间
    String GETYZMKEY = "last_verification_vode_time";//上一次获取验证穿时间
    String LIGHTNOTTIPS = "light_not_tips";//不再提醒
    String JNI_ERROR = "jni_error";//jni加载失败次数
    String EMAILSENDPPERPLE = "email_send_people";//报警邮箱历史
    String PWD = "pwd";//密码
    /**
     * This upper-case value is used as the key as-is; stored entries depend on it and not on the
     * constant name.
     */
    String CANCLEPWD = "CANCLEPWD";
    String HAS_LOG_IN = "has_log_in";//是否登录过
    String HAS_WX_LOG_IN = "has_wx_log_in";//是否微信登录过
    String REMEMBER_PWD = "remember_pwd";//记住密码
    String CHECKAPPUPDATEVERSION = "check_app_need_update_version";//检查app需要升级的版本号
    String NOTIFICATIONSHOWTIME = "notification_ad_show_time";// 通知栏广告 上一次出现 时间戳
    String OPPO_TOKEN = "oppo_token";
    String SDCARDSHOWDILOGCONT = "sdcard_showdialog_cont";//检测到未插入sd卡提示 次数
    String HW_TOKEN = "hw_token";
    String HAVETIPPRIVACYPOLICY ="have_tip_privacy_policy";//有没提示隐私政策了
    String IsAutoSearchDev = "is_auto_search_dev";//没有本地设备时 是否自动搜索设备开启设置界面
    String INTERSTITIALADSHOWINTERVALTIME ="interstitial_show_interval_time";//插屏广告显示间隔时间
    String ALARM_MUSIC_NAME = "alarm_music_name";
    String ALARM_MUSIC_TIME = "alarm_music_time";
    String CLEAR_WEB_CACHE = "clear_web_cache";
    String X5WEBCACHETIME = "x5web_cache_time";
    String HONOR_TOKEN = "honor_token";
    String ALARM_MUSIC = "alarm_music";//是否播放铃声
    String ALARM_SHAKE = "alarm_shake";//是否震动
    String RESTARTTTIME ="restartt_time";//上一次重启时间
    String DEVICESURPLUSFLOW ="device_surplus_flow";//剩余流量
    String DEVICEICCID = "device_iccid";
    String FIRMWAREMQTTSTATICUPDATE = "firmware_mqtt_static_update";// 设备固件更新过滤
    String FIRMWAREUPTIPSTIME ="firmwareUp_tips_time";//固件更新提示时间 时间戳
    String SELTIMEISHIDEADHUB = "selTime_isHideAdhub";//指推 编辑时间段 是否隐藏广告
    String CLIENT_TYPE = "client_type";//极光 别名 厂商id
    String REGISTERUSERINSTALLTIME = "register_user_install_time";//用户注册 安装首时间
    String FOURGDEVISLINKCONNECT ="4gDev_isLinkConnect";//4g设备是否持续链接 流量始终在线
    String AdvertisingIndividualization = "AdvertisingIndividualization";//广告个性化设置
    String BeiZiAdHubRecord = "beizi_ad_hub_record";//贝兹广告拨测
    String AD_SLOGAN = "ad_slogan";
    String AD_URL = "ad_url";
    String OAID = "DEVICE_OAID";//OAID
    String LOCATION_latitude_longitude = "latitude_longitude";//经纬度
    String VIDEO_DEFINITION = "video_definition";//视频定义 0:流畅模式（640*360）1：高清模式（1280*720）
    String HORIZONTAL_REVERSE = "horizontal_reverse";//水平翻转
    String VERTICAL_REVERSE = "vertical_reverse";//垂直翻转
    String Microphone_Howling_Tips = "Microphone_Howling_Tips";
    String VIDEO_VOICE = "video_voice";//0关 1开
    String PLAYBACK_VOICE = "playback_voice";//0关 1开
    String NEEDOPENCLOUDALARM = "need_open_cloud_alarm";//登录完成后需要打开 开启云报警
    String ONECHECKALARM = "firstcheck_alarm_switch";
    String CapabilitySetCaching = "capability_set_caching";//能力集缓存
    String ExtendCapabilitySetCaching = "extend_capability_set_caching";//扩展能力集缓存
    String Dev_Dpi = "DEV_DPI";//曾经查询过一次设备能力集
    String OFFLINE_TYPE="offline_type";//0:密码不正确导致离线
    String DELETE_DEV_INFO="delete_dev_json";//删除设备信息列表

    //宝宝哭声检测相关 key
    String BABY_CARE_MODE = "baby_care_mode";//宝宝哭声检测 0:关 1:开
    String BABY_CARE_SLEEP_MODE = "baby_care_sleep_mode";//宝宝哭声检测 0:关 1:开
    String BABY_CARE_LIVE_ROOM_MODE = "baby_care_live_room_mode";//宝宝哭声检测 0:关 1:开
    String BABY_CARE_SLEEP_TEMP = "baby_sleep_cache_temp";
    String CLOSE_AI_CHECK = "CLOSE_AI_CHECK";
    String OFFMQTT ="OFFMQTT";//数据请求开个接口
}
