/*
 * Holds the playback settings for video ads: the auto-play rule on mobile data, whether feed and
 * detail-page video start muted, and whether a cover, a progress bar, a full-screen detail page
 * and user control are offered. Builder collects the same seven values with the same defaults, and
 * build() hands itself to the constructor, which copies each one. The built object exposes them
 * only through getters, so it does not change after construction.
 */
package com.quamenia.adsdk.zhaixinbn;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoOption {

    /**
     * 移动流量时自动播放视频的准则
     */
    private int autoPlayPolicy = 0;
    /**
     * 信息流自动播放视频时是否静音
     */
    private boolean autoPlayMuted = true;
    /**
     * 视频详情中，视频默认是否静音
     */
    private boolean detailPageMuted = true;

    /**
     * 手动点击播放按钮后，视频播放界面需要封面展示
     */
    private boolean needCoverImage = true;
    /**
     * 需要进度条
     */
    private boolean needProgressBar = true;

    /**
     * 视频缩略图点击进入全屏
     */
    private boolean enableDetailPage = true;
    /**
     * 能否支持用户自行操作
     */
    private boolean enableUserControl = false;


    /**
     * Keeps every field at its declared default, matching a Builder on which no setter was called.
     */
    public VideoOption() {

    }

    /**
     * Copies all seven Builder values at once, so later changes to the same Builder do not reach
     * this instance.
     */
    public VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
        this.autoPlayMuted = builder.autoPlayMuted;
        this.detailPageMuted = builder.detailPageMuted;
        this.needCoverImage = builder.needCoverImage;
        this.needProgressBar = builder.needProgressBar;
        this.enableDetailPage = builder.enableDetailPage;
        this.enableUserControl = builder.enableUserControl;
    }

    @Deprecated
    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    @Deprecated
    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    @Deprecated
    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    @Deprecated
    public boolean isNeedCoverImage() {
        return needCoverImage;
    }

    @Deprecated
    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    @Deprecated
    public boolean isEnableDetailPage() {
        return enableDetailPage;
    }

    @Deprecated
    public boolean isEnableUserControl() {
        return enableUserControl;
    }

    /**
     * These defaults must stay equal to the outer class's field defaults, or an unset option would
     * differ between new VideoOption() and new Builder().build().
     */
    public static class Builder {
        private int autoPlayPolicy = 0;
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted = true;
        private boolean needCoverImage = true;
        private boolean needProgressBar = true;
        private boolean enableDetailPage = true;
        private boolean enableUserControl = false;

        /**
         * Every call makes a fresh VideoOption from the current builder state, so one builder can
         * produce several differently tuned objects.
         */
        public VideoOption build() {
            return new VideoOption(this);
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        /**
         * Any int is stored unchecked; only the AutoPlayPolicy constants 0, 1 and 2 carry a
         * documented meaning.
         */
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserContorl) {
            this.enableUserControl = enableUserContorl;
            return this;
        }

        public Builder setNeedCoverImage(boolean needCoverImage) {
            this.needCoverImage = needCoverImage;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }
    }

    /**
     * Values for setAutoPlayPolicy; WIFI being 0 is why an untouched option falls back to
     * Wi-Fi-only auto-play.
     */
    public interface AutoPlayPolicy {
        /**
         * Wifi 自动播放
         */
        int WIFI = 0;
        /**
         * 始终自动播放
         */
        int ALWAYS = 1;
        /**
         * 永远不自动播放
         */
        int NEVER = 2;
    }

    /**
     * Has no members and SOURCE retention, so the compiler discards it and it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoPolicy {
    }
}
