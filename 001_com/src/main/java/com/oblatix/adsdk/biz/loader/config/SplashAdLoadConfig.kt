package com.oblatix.adsdk.biz.loader.config

import android.view.View

/**
 * @Description: 开屏广告配置信息
 */
data class SplashAdLoadConfig(
    val placeHolder: Int = 0, //缺省图
    val logo: Int = 0, //logo资源id
    val errorDrawable: Int = 0, // 失败图
    val logoView: View? = null, // logo
)
