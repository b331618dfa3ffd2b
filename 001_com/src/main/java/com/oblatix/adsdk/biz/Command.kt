/*
 * Maps numeric command codes to ad commands with string identifiers; fromValue scans every entry
 * and falls back to UNKNOWN when no value matches.
 */
package com.oblatix.adsdk.biz

enum class Command(val command: String, val value: Int) {
    /**
     * 未知
     */
    UNKNOWN("unknown", 0),
    SHOW_CUSTOM_FEED_AD("showBUFeedAd", 1),
    SHOW_DRAW_AD("showBUDrawAd", 2),
    SHOW_YS_FEED_AD("showYSFeedAd", 3)

    ;

    companion object {
        fun fromValue(value: Int): Command {
            for (command in values()) {
                if (command.value == value) {
                    return command
                }
            }
            return UNKNOWN
        }
    }
}
