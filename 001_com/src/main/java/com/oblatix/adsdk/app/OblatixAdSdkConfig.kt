package com.oblatix.adsdk.app

/**
 * 广告SDK初始化 配置类
 *
 * @see OblatixAdSdk.init 需配合该初始化方法使用
 *
 * @AbstractBuilderAnnotation : 建造者模式
 *
 */
class OblatixAdSdkConfig private constructor(
        val mediaId: String,
        val userId: String,
        val sessionId: String,
        val oaidCert: String,
        val wxAPPid: String,
        val areaId: String,
        val debug: Boolean,
        /**
         * 是否为 国际站
         *
         * 国际站: 指定 UDU 的海外大区 域名
         * 指定 认证中台 的国际站域名。
         *
         * 该值 默认为 -1（未设置）。
         */
        var isIntl: Int,
        /**
         * 是否为 测试环境
         *
         * 测试环境: 指定 UDU 的测试域名
         * 指定 认证中台 的 测试域名。
         *
         * 该值 默认为 -1（未设置）。
         */
        var isTest: Int,
        /** 隐私数据授权类 接口。
         * 访问电话、手机信诉、位置部分等信息 的 权限
         * */
        val privacyConfig: OblatixPrivacyConfig
) {
    /**
     * Every field has a default, but an unset mediaId stays empty and makes OblatixAdSdk.init return
     * false.
     */
    class Builder {

        /**
         * @param mediaId 媒体资源位
         * @param userId 用户id
         * @param sessionId 会话 id
         * @param isIntl 是否为 国际站点
         * @param debug 是否打印日志
         * @param oaidCert oaid的证书
         * @param areaId 可用区 ID
         * @param wxAPPid 微信小程序 appid
         *
         */
        private var mediaId: String = ""
        private var userId: String = ""
        private var sessionId: String = ""
        /**
         * -1 survives only if isIntl()/isTest() is never called. Those setters always store 0 or
         * 1.
         */
        private var isIntl: Int = -1
        private var isTest: Int = -1
        private var debug: Boolean = false
        private var oaidCert: String = ""
        private var wxAPPid: String = ""
        private var areaId: String = ""
        /**
         * The default allows every privacy option and supplies empty ids and a null location.
         */
        private var privacyConfig: OblatixPrivacyConfig = object : OblatixPrivacyConfig {}

        /**
         * 构建 [OblatixAdSdkConfig]
         */
        fun build() = OblatixAdSdkConfig(mediaId, userId, sessionId, oaidCert, wxAPPid, areaId, debug, isIntl, isTest, privacyConfig)

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setMediaId(mediaId: String): Builder {
            this.mediaId = mediaId
            return this
        }

        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setSessionId(sessionId: String): Builder {
            this.sessionId = sessionId
            return this
        }

        fun setOaidCert(oaidCert: String): Builder {
            this.oaidCert = oaidCert
            return this
        }

        fun isIntl(isIntl: Boolean): Builder {
            // Any explicit call, even with false, stores 0 and overrides the persisted environment
            // choice in init.
            val intFlag = if (isIntl) 1 else 0
            this.isIntl = intFlag
            return this
        }

        fun isTest(isTest: Boolean): Builder {
            val intFlag = if (isTest) 1 else 0
            this.isTest = intFlag
            return this
        }

        fun setWXAppid(wxAPPid: String): Builder {
            this.wxAPPid = wxAPPid
            return this
        }

        fun setAreaId(areaId: String): Builder {
            this.areaId = areaId
            return this
        }

        fun setPrivacyConfig(privacyConfig: OblatixPrivacyConfig): Builder {
            this.privacyConfig = privacyConfig
            return this
        }
    }


}
