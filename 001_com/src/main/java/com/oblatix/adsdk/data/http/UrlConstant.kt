/*
 * Holds compile-time base addresses for two server groups, each with a production and a test
 * variant, plus one relative statistics path.
 */
package com.oblatix.adsdk.data.http

object UrlConstant {

    const val INTL_SERVER_DOMAIN = "https://adx.intl-server.example"
    const val INTL_TEST_SERVER_DOMAIN = "https://adxtest.intl-server.example"
    const val URL_SERVER_URL = "https://adx.main-server.example/api/ys/v2/"
    const val URL_TEST_SERVER_URL = "https://test13.main-server.example/api/ys/v2/"

    const val URL_LOG_API = "ad/statistics"
}
