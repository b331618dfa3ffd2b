package com.oblatix.adsdk.constant

/**
 * String constants here hold key names, not values: AD_TOTAL_TIMEOUT is the key "adTotalTimeOut",
 * not a duration. CPU_NUMS is at least 1 even if availableProcessors() reports 0. IO_BUFFER_SIZE
 * is 4 * 1024 = 4096. The splash countdown default of 5 stays below the maximum of 6.
 */
object OblatixAdConstants {

     /** 进程 - 主进程*/
    const val PROCESS_NAME_MAIN = "com.oblatix.adsdk"

    const val APP_ID = "ys7"

    /** 操作系统 android*/
    const val ANDROID_TYPE = 3

    /** 广告加载超时时间*/
    const val AD_LOAD_TIMEOUT = 5L

    /** 广告展示超时时间*/
    const val AD_SHOW_TIMEOUT = 6L

    /** 图片加载超时时间*/
    const val AD_IMAGE_LOAD_TIMEOUT = 5L

    /** Gif加载超时时间*/
    const val AD_GIF_LOAD_TIMEOUT = 10L

    /** 视频加载超时时间*/
    const val AD_VIDEO_LOAD_TIMEOUT = 30L

    /** 多图加载超时时间*/
    const val AD_IMAGES_LOAD_TIMEOUT = 15L

    /** 总超时时间*/
    const val AD_TOTAL_TIMEOUT = "adTotalTimeOut"

    /** CPU数量*/
    val CPU_NUMS = Math.max(1, Runtime.getRuntime().availableProcessors())

    /** 图片缓存最大值 200*/
    const val AD_IMAGE_MAX_CACHE_SIZE = 200

    /** IO读写buffer 4*1024 */
    const val IO_BUFFER_SIZE = 4 * 1024


    /** ==================== 广告服务商 ==================== **/
    /** 第三方 SDK 服务商 */
    const val AD_SDK_THIRD_PART = "thirdPart"
    /** Oblatix 广告来源*/
    const val AD_SOURCE_OBLATIX = 1
    /** AdView*/
    const val AD_SOURCE_ADVIEW = 2
    /** 百度 SSP*/
    const val AD_SOURCE_BAIDU_SSP = 3
    /**
     * Source ids are fixed codes, not ordinals. Ids 1 to 6 run contiguously, while later sources
     * jump to values such as 13, 20, 33, 53 and 111, so a new source needs its own explicit value.
     */
    const val AD_SOURCE_YDQ = 4
    /**
     * Both the YDQ and QTT names are used as they stand; only their ids 4 and 5 are defined here.
     */
    const val AD_SOURCE_QTT = 5
    /** 广点通*/
    const val AD_SOURCE_GDT = 6
    /** 快手*/
    const val AD_SOURCE_KS = 33
    /** 穿山甲*/
    const val AD_SOURCE_CSJ = 20
    /** 百度*/
    const val AD_SOURCE_BAIDU = 50
    /** UBIX*/
    const val AD_SOURCE_UBIX = 53
    /** 京东*/
    const val AD_SOURCE_JD = 94
    /** 远辉*/
    const val AD_SOURCE_YUAN_HUI = 17
    /** 讯卡*/
    const val AD_SOURCE_XUNKA = 18
    /** INMOBI 接口组件*/
    const val AD_SOURCE_INMOBI_L_API = 13
    /** INMOBI RTB 组件*/
    const val AD_SOURCE_INMOBI_L = 15
    /** INMOBI 接口组件*/
    const val AD_SOURCE_INMOBI_H_API = 14
    /** INMOBI RTB 组件*/
    const val AD_SOURCE_INMOBI_H = 16
    /** GOOGLE / ADMOB 组件*/
    const val AD_SOURCE_GOOGLE = 111

    /** 开屏广告 */
    const val AD_TYPE_SPLASH = 1
    /** Banner 广告 */
    const val AD_TYPE_BANNER = 2
    /** 图标广告 */
    const val AD_TYPE_ICON = 3
    /** 插屏 图文 广告 */
    const val AD_TYPE_INTERSTITIAL = 4
    /** 信息流 广告 */
    const val AD_TYPE_NATIVE = 5
    /** 资讯 图文 广告 */
    const val AD_TYPE_INFORMATION = 6

    /** Oblatix 广告来源*/
    const val AD_SOURCE_TYPE_OBLATIX = 1
    /** 第三方 广告来源*/
    const val AD_SOURCE_TYPE_THIRD = 2

    /** 广告分类：API*/
    const val AD_CATEGORY_API = 1
    /** 广告分类：SDK*/
    const val AD_CATEGORY_SDK = 2
    /** 广告分类：直客 广告*/
    const val AD_CATEGORY_DIRECT = 3

    /** 开屏默认倒计时 秒*/
    const val AD_DEFAULT_COUNT_DOWN = 5
    /** 开屏最大倒计时 秒*/
    const val AD_MAX_COUNT_DOWN = 6

    // region 广告模版
    /** 半屏图片广告 */
    const val AD_TEMPLATE_HALF_SCREEN_IMAGE = 1
    /** 全屏图片广告*/
    const val AD_TEMPLATE_FULL_SCREEN_IMAGE = 2
    /** 视频广告 */
    const val AD_TEMPLATE_VIDEO = 3
    /** 图片广告 */
    const val AD_TEMPLATE_IMAGE = 4

    /** 全屏 图片 组件 - 5 ；*/
    const val AD_TEMPLATE_FULL_IMAGE = 5
    /** 图文 纵向 组件 - 6 ；*/
    const val AD_TEMPLATE_IMAGE_TEXT_VERTICAL = 6
    /** 图文 横向 组件 - 7 ；*/
    const val AD_TEMPLATE_IMAGE_TEXT_HORIZONTAL = 7
    /** 文图 纵向 组件 - 8 ；*/
    const val AD_TEMPLATE_TEXT_IMAGE_VERTICAL = 8
    /** 文图 横向 组件 - 9 ；*/
    const val AD_TEMPLATE_TEXT_IMAGE_HORIZONTAL = 9
    /** 全屏 三图 组件 - 10 ；*/
    const val AD_TEMPLATE_FULL_THREE_IMAGE = 10
    // endregion

    /** 广告跳转点击类型 */
    const val AD_CLICK_TYPE_MANUAL = 0
    /**
     * Click types count up from AD_CLICK_TYPE_MANUAL (0) to 3. The AD_REDPACKET_* parameter keys
     * below carry the red-packet type's name (3).
     */
    const val AD_CLICK_TYPE_FLING = 1
    const val AD_CLICK_TYPE_SHAKE = 2
    const val AD_CLICK_TYPE_REDPACKET = 3

    /** 红包广告参数：移动速度*/
    const val AD_REDPACKET_MOVING_SPEED = "movingSpeed"
    /** 红包广告参数：小图片数量*/
    const val AD_REDPACKET_PICTUR_NUM = "smallPictureNum"
    /** 红包广告参数：小图片地址*/
    const val AD_REDPACKET_PICTUR_URL = "smallPictureUrl"

    /** 手动竞价类型 */
    const val AD_BIDDING_TYPE_MANUAL = 1
    /** 无竞价 */
    const val AD_BIDDING_TYPE_NONE = 0
    /** RTB 竞价类型*/
    const val AD_BIDDING_TYPE_RTB = 2

    /** 广告跳过时间间隔 min */
    const val AD_CONFIG_SKIP_INTERVAL = "skipIntervalMin"
    /** 每天跳过次数阈值 */
    const val AD_CONFIG_SKIP_TIMES = "skipTimesDay"
    /** 广告展示次数 */
    const val AD_CONFIG_SHOW_TIMES = "adPvTimes"
    /** 开屏间隔*/
    const val AD_CONFIG_OPEN_SCREEN_INTERVAL = "openSreenInterval"
    /** 热启动开屏间隔*/
    const val AD_CONFIG_OPEN_SREEN_HOT_INTERVAL = "openSreenHotInterval"
    /** 开屏时长*/
    const val AD_CONFIG_OPEN_SCREEN_DURING = "openScreenDuring"

    /** Url 协议前缀*/
    const val AD_SCHEMA_HTTP = "http"

    /** 用户请求关闭广告标记 */
    const val AD_CLOSE_REQ_FLAG = "closeAdUserReqFlag"

    /** 安卓打开展示配置 */
    const val AD_OPEN_SHOW_CONFIG = "androidOpenShowConfig"

    /** 广告跳过按钮类型 */
    const val AD_SKIP_TYPE = "adSkipButtonType"
    /** 广告跳过即关闭广告*/
    const val AD_SKIP_TO_CLOSED = "skipToCloseAd"

    /** 广告单层级超时时间*/
    const val AD_LEVEL_TIMEOUT = "adLevelTimeOut"

    /** 跳过次数阈值 天 */
     const val DEFAULT_SKIP_TIMES = 2
    /** 连续跳过次数阈值 */
     const val DEFAULT_SKIP_CONTINUS = 2
    /** 广告跳过时间间隔 min */
    const val DEFAULT_SKIP_INTERVAL = 30
    /** 热启动间隔默认值*/
    const val DEFAULT_HOT_INTERVAL = 15
    /** 冷启动间隔默认值*/
    const val DEFAULT_COLD_INTERVAL = 30
    /** 默认曝光次数*/
    const val DEFAULT_EXPOSED_TIMES = 3

    /** ADX OAID 证书 URL*/
    const val ADX_OAID_CERT_URL =  "adxCertUrl"
    /** 广告与第三方 SDK 竞价信息*/
    const val AD_BIDDING_INFO = "adAndSDKBiddingInfo"
}
