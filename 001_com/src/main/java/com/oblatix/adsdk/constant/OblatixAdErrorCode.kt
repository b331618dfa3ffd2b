package com.oblatix.adsdk.constant

/**
 * Codes 1 to 20 are not numbered in declaration order; for example, image URL is 4 and image load
 * is 6. The two bases sit 100000 apart, so base + n stays below the next base for any n under
 * 100000.
 */
object OblatixAdErrorCode {

    /** 超时 错误 码*/
    const val AD_REQUEST_TIMEOUT_ERROR = 1

    /** 底层 业务 错误 码*/
    const val AD_RESULT_OVER_BIZ_ERROR = 2

    /** 底层 业务 错误 清屏 描述*/
    const val AD_RESULT_OVER_BIZ_ERROR_DESC = "ad biz error clear "

    /** 请求 错误 描述*/
    const val AD_REQUEST_ERROR_DESC = "ad request error"

    /** 参数不合法*/
    const val AD_PARAMETER_INVALID_ERROR = 3

    /** 图片加载错误*/
    const val AD_IMAGE_LOAD_ERROR = 6

    /** 图片 URL 错误*/
    const val AD_IMAGE_URL_ERROR = 4

    /** SDK 参数错误*/
    const val AD_SDK_PARAMETER_ERROR = 5

    /** 未知错误*/
    const val AD_UNKNOWN_ERROR = 7

    /** 不支持的广告模版*/
    const val AD_STYLE_NOT_SUPPORT = 8

    /** 不支持的广告类型*/
    const val AD_SDK_TYPE_NOT_SUPPORT = 9

    /** 广告请求 code 服务错误*/
    const val AD_HTTP_ERROR_BASE = 100000

    /** 广告请求 code SDK客户端 错误*/
    const val AD_SDK_ERROR_BASE = 200000

    /** 视频广告渲染错误*/
    const val AD_VIDEO_LOAD_ERROR = 10

    /** 视频播放错误*/
    const val AD_VIDEO_PLAY_ERROR = 11

    /** 视频URL 错误*/
    const val AD_VIDEO_URL_ERROR = 12

    /** 开屏广告总超时*/
    const val AD_SPLASH_TOTAL_TIMEOUT = 13

    /** 广告图片加载网络异常*/
    const val AD_IMAGE_NETWORK_ERROR = 14

    /** 广告图片加载超时*/
    const val AD_IMAGE_TIMEOUT_ERROR = 15

    /** 广告无效*/
    const val AD_UNVALID_ERROR = 16

    /** 广告请求网络异常*/
    const val AD_REQUEST_NETWORK_ERROR = 17

    /** RTB 广告超时*/
    const val AD_RTB_LOAD_TIME_OUT = 18

    /** RTB 广告超时，描述*/
    const val AD_RTB_LOAD_TIME_OUT_DESC = "rtb ad load timeout"

    /** 展示超时*/
    const val AD_SHOW_TIME_OUT = 19

    /** 展示超时，描述*/
    const val AD_SHOW_TIME_OUT_DESC = "ad show timeout"

    /** 后台配置 关闭广告 */
    const val AD_REQUEST_CONFIG_CLOSE = 20

}
