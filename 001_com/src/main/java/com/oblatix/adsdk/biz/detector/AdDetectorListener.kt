/*
 * Receives a detector's exposure, sensor, vibration and click events. AdViewDetector passes touch
 * positions as two-element x, y IntArrays.
 */
package com.oblatix.adsdk.biz.detector

interface AdDetectorListener {
    fun onAdExposeDetect()
    fun onAdSensorChanged(speed: FloatArray, angle: FloatArray)
    fun onAdVibrateDetect(downXY: IntArray, upXY: IntArray)
    fun onAdClickDetect(
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int
    )
}
