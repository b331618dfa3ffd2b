package com.oblatix.adsdk.biz.loader.view.widget

/**
 * A view that counts an ad's remaining time down.
 */
interface AdCountDownView {
    fun startCountDown(countDown: Int)

    fun stopCountDown()
}
