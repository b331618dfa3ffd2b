/*
 * Enumerates the ways an ad image can be laid out inside its parent view.
 */
package com.oblatix.adsdk.biz.param

enum class DisplayType {
    NORMAL,  // 正常显示
    FIT_PARENT,  // 铺满屏幕
    SCALE_WITH_PARENT_WIDTH, // 跟随父布局宽度的比例，居顶部，仅高度自适应
    WRAP_CONTENT_CENTER, // 根据图片的比例进行固定宽高、缩放，居中。效果是长图会像短图一样，宽度不会超过父宽度，以保证能显示完整的广告图片。
}
