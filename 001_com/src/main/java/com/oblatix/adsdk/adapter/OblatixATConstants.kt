package com.oblatix.adsdk.adapter

object OblatixATConstants {

    /**
     * 服务端创建 custom network 的接入点
     */
    const val APP_ID = "app_id"
    /**
     * Both are read from serverExtra, and a load starts only when both keys are present.
     */
    const val SLOT_ID = "slot_id"

    /**
     * 服务端创建 placement 的接入点
     */
    const val PLACEMENT_ID = "placement_id"

    const val TIMEOUT = "timeout"

    /**
     * 服务端创建 banner 广告位的接入点
     */
    const val SIZE = "size"

    const val TYPE = "type"
    const val WIDTH = "width"
    const val HEIGHT = "height"
}
