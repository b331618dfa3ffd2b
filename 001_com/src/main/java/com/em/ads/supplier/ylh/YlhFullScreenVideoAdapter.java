/*
 * Adapts the UnifiedInterstitialAD full-screen mode to the FullScreenVideoAdapter lifecycle.
 * doLoad initializes the SDK through YlhUtil.initSdk. On the main-thread success callback it
 * creates the ad with the supplier's adspot id and the shared loadAndShowListener, applies the
 * mute options and starts a full-screen load. That listener turns SDK events into the base-class
 * handleSucceed, handleCached, handleExposure, handleClick, handleClose and handleFailed calls.
 * doShow needs the ad object made by the init callback; it attaches a media listener that drives
 * isSkip, which onADClosed reads to pick SKIP or NORMAL.
 */
package com.em.ads.supplier.ylh;

import app.adapter.FullScreenVideoAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class YlhFullScreenVideoAdapter extends FullScreenVideoAdapter {
  private static final String TAG = "YlhFullScreenVideoAdapter";
  
  /**
   * Created only in the init-success callback of doLoad, so it stays null until the SDK has
   * initialized; every other method checks it for null before use.
   */
  private UnifiedInterstitialAD interstitialAD;
  
  /**
   * Read by the init callback for the mute flags; when null, the SDK's default video options are
   * used.
   */
  private FullScreenVideoSetting setting;
  
  // Stays true unless the video plays to the end, so closing counts as a skip
  private boolean isSkip = true;
  
  public YlhFullScreenVideoAdapter(SoftReference<Activity> reference, FullScreenVideoSetting setting) {
    super(reference, setting);
    this.setting = setting;
  }
  
  @Override
  protected void doLoad() {
    // Loading is asynchronous: initSdk reports back through one of the two callbacks below, both
    // run on the main thread, and only the success path creates and loads the ad.
    YlhUtil.initSdk(this, new MainThreadInitListener() {
          @Override
          public void failOnMain(Exception exception) {
            String message;
            // The fixed text is used only when no exception object is given; an exception whose
            // getMessage returns null passes null on as the message.
            if (exception != null) {
              message = exception.getMessage();
            } else {
              message = "unknow";
            } 
            YlhFullScreenVideoAdapter.this.handleFailed("ylh_init_fail", message, false);
          }
          
          @Override
          public void successOnMain() {
            Logger2.info("YlhFullScreenVideoAdapter", "ylh#doLoad：" + String.valueOf(YlhFullScreenVideoAdapter.this.sdkSupplier));
            // One listener instance receives both load and show events for this ad.
            YlhFullScreenVideoAdapter.this.interstitialAD = new UnifiedInterstitialAD(YlhFullScreenVideoAdapter.this.getActivity(), YlhFullScreenVideoAdapter.this.sdkSupplier
                  
                  .getAdspotId(), YlhFullScreenVideoAdapter.this.loadAndShowListener);
            VideoOption.Builder builder = new VideoOption.Builder();
            if (YlhFullScreenVideoAdapter.this.setting != null) {
              builder.setAutoPlayMuted(YlhFullScreenVideoAdapter.this.setting.isAutoPlayMuted());
              builder.setDetailPageMuted(YlhFullScreenVideoAdapter.this.setting.isDetailPageMuted());
            } 
            // Options are set before loadFullScreenAD so they apply to the requested ad; with a
            // null setting the builder is built with no flags set.
            YlhFullScreenVideoAdapter.this.interstitialAD.setVideoOption(builder.build());
            YlhFullScreenVideoAdapter.this.interstitialAD.loadFullScreenAD();
          }
        });
  }
  
  @Override
  public int getECPM() {
    // Returns 0 until the init callback has created the ad object, so a bid read before that point
    // sees zero.
    if (this.interstitialAD == null)
      return 0; 
    return this.interstitialAD.getECPM();
  }
  
  @Override
  public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier supplier) {
    // Bidding results are dropped when no ad object exists; the notification map is built by
    // YlhUtil from the price, loss type and supplier.
    if (this.interstitialAD != null) {
      Map<String, Object> map = YlhUtil.failInfo(price, loseType, supplier);
      this.interstitialAD.sendLossNotification(map);
    } 
  }
  
  @Override
  public void biddingSuccess(Integer price, Integer secondPrice, SdkSupplier supplier) {
    if (this.interstitialAD != null) {
      Map<String, Object> map = YlhUtil.successInfo(price, secondPrice, supplier);
      this.interstitialAD.sendWinNotification(map);
    } 
  }
  
  @Override
  public void doDestroy() {
    if (this.interstitialAD != null)
      this.interstitialAD.destroy(); 
  }
  
  @Override
  protected void doShow() {
    if (this.interstitialAD != null) {
      // A new media listener is attached on every show, replacing any earlier one, so isSkip
      // follows the video of this show.
      UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAD;
      UnifiedInterstitialMediaListener unifiedInterstitialMediaListener = new UnifiedInterstitialMediaListener() {
          @Override
          public void onVideoComplete() {
            YlhFullScreenVideoAdapter.this.isSkip = false;
          }
          
          @Override
          public void onVideoError(AdError adError) {}
          
          @Override
          public void onVideoInit() {
            // Resetting at video init keeps an earlier completion from carrying over: init, then a
            // close before onVideoComplete, yields SKIP.
            YlhFullScreenVideoAdapter.this.isSkip = true;
          }
          
          @Override
          public void onVideoLoading() {}
          
          @Override
          public void onVideoPageClose() {}
          
          @Override
          public void onVideoPageOpen() {}
          
          @Override
          public void onVideoPause() {}
          
          @Override
          public void onVideoReady(long videoDuration) {}
          
          @Override
          public void onVideoStart() {}
        };
      unifiedInterstitialAD.setMediaListener(unifiedInterstitialMediaListener);
      this.interstitialAD.showFullScreenAD(getActivity());
    } else {
      Logger2.error("YlhFullScreenVideoAdapter", "ylh#doShow：interstitialAD is null");
      // Showing without an ad object is reported through handleFailed instead of doing nothing.
      handleFailed("ylh_load_empty", "interstitialAD is null", false);
    } 
  }
  
  /**
   * Built as a field, it exists before doLoad runs; onADLeftApplication, onADOpened and
   * onRenderSuccess only log, the other callbacks map one SDK event to a base-class handler.
   */
  private final UnifiedInterstitialADListener loadAndShowListener = new UnifiedInterstitialADListener() {
      @Override
      public void onADClicked() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADClicked");
        YlhFullScreenVideoAdapter.this.handleClick();
      }
      
      @Override
      public void onADClosed() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADClosed");
        CloseType closeType;
        YlhFullScreenVideoAdapter ylhFullScreenVideoAdapter = YlhFullScreenVideoAdapter.this;
        // A video that played to the end (onVideoComplete) gives NORMAL; anything else, including
        // a close before any video event, gives SKIP.
        if (YlhFullScreenVideoAdapter.this.isSkip) {
          closeType = CloseType.SKIP;
        } else {
          closeType = CloseType.NORMAL;
        } 
        ylhFullScreenVideoAdapter.handleClose(closeType);
      }
      
      @Override
      public void onADExposure() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADExposure");
        YlhFullScreenVideoAdapter.this.handleExposure();
      }
      
      @Override
      public void onADLeftApplication() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADLeftApplication");
      }
      
      @Override
      public void onADOpened() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADOpened");
      }
      
      @Override
      public void onADReceive() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onADReceive");
        // Receiving the ad counts as load success; onVideoCached reports the cached video
        // separately through handleCached.
        YlhFullScreenVideoAdapter.this.handleSucceed();
      }
      
      @Override
      public void onNoAD(AdError adError) {
        // Builds e.g. code=100,message=x from the error, or a fixed text when the SDK passes no
        // error object.
        StringBuilder stringBuilder = new StringBuilder();
        if (adError != null) {
          stringBuilder.append("code=");
          stringBuilder.append(adError.getErrorCode());
          stringBuilder.append(",message=");
          stringBuilder.append(adError.getErrorMsg());
        } else {
          stringBuilder.append("default onNoAD");
        } 
        String message = stringBuilder.toString();
        Logger2.error("YlhFullScreenVideoAdapter", "ylh#onNoAD：" + message);
        YlhFullScreenVideoAdapter.this.handleFailed("ylh_load_empty", message, false);
      }
      
      @Override
      public void onRenderFail() {
        Logger2.error("YlhFullScreenVideoAdapter", "ylh#onRenderFail");
        YlhFullScreenVideoAdapter.this.handleFailed("9915", "onRenderFail", false);
      }
      
      @Override
      public void onRenderSuccess() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onRenderSuccess");
      }
      
      @Override
      public void onVideoCached() {
        Logger2.debug("YlhFullScreenVideoAdapter", "ylh#onVideoCached");
        YlhFullScreenVideoAdapter.this.handleCached();
      }
    };
}
