/*
 * Static entry point that hands out a fresh manager implementation for each ad format. It also
 * defines shared integer constants that other calls take, such as click-confirmation modes,
 * counter styles and video playback states.
 */
package com.quadalio.open;

import com.quadalio.BannerManagerImpl;
import com.quadalio.InstlManagerImpl;
import com.quadalio.NativeManagerImpl;
import com.quadalio.SpreadManagerImpl;
import com.quadalio.VideoManagerImpl;

public class AdManager {

    public final static int BANNER_SMART = 5;

    /**
     * Values accepted by InitSDKManager.needConfirmClicked, which stores the chosen one in
     * OuterValueTable.clickConfirmStatus.
     */
    public final static int CLICK_CONFIRM_WITHOUT_WIFI = 1;
    public final static int CLICK_CONFIRM_WITH_DOWNLOAD = 2;
    public final static int CLICK_CONFIRM_ALL_TIME = 4;

    public final static int DISPLAYMODE_DEFAULT = 0;
    public final static int DISPLAYMODE_POPUPWINDOWS = 1;// 窗口
    public final static int DISPLAYMODE_DIALOG = 2;// 对话框

    /**
     * Counter styles passed to SpreadManager.setSpreadNotifyType.
     */
    public final static int NOTIFY_COUNTER_NUM = 1;// 计数器样式显示为数字
    public final static int NOTIFY_COUNTER_TEXT = 2;// 计数器样式显示为文字

    /**
     * Playback states passed as videoStatus to NativeAd.reportVideoStatus.
     */
    public final static int VIDEO_STATUS_START = 1;
    public final static int VIDEO_STATUS_MEDIUM = 2;
    public final static int VIDEO_STATUS_END = 3;
    public final static int VIDEO_STATUS_STOP = 4;
    public final static int VIDEO_STATUS_RESUME = 5;
    public final static int VIDEO_STATUS_ERROR = 6;


    /**
     * createBannerAd<br>
     * <p/>
     * 该功能已弃用
     */
    public static BannerManager createBannerAd() {
        return new BannerManagerImpl();
    }

    /**
     * createInstlAd
     */
    public static InstlManager createInstlAd(){
        // Each factory call builds a new implementation and caches nothing, so the caller must
        // keep the reference it gets back.
        return new InstlManagerImpl();
    }

    /**
     * createNativeAd
     */
    public static NativeManager createNativeAd(){
        return new NativeManagerImpl();
    }

    /**
     * createSpreadAd
     */
    public static SpreadManager createSpreadAd(){
        return new SpreadManagerImpl();
    }

    /**
     * createVideoAd
     */
    public static VideoManager createVideoAd(){
        return new VideoManagerImpl();
    }

}
