/*
 * Callback pair reporting SDK initialisation success, or failure with code and message.
 */
package com.oblatix.adsdk.biz.manager

interface OnSdkInitListenter {
    fun onInitSuccess()
    fun onInitFail(code: Int, msg: String)
}
