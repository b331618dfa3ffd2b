/*
 * Adapts UnifiedInterstitialAD in plain interstitial mode to the InterstitialAdapter2 lifecycle.
 * doLoad initializes the SDK; on the main-thread success callback it creates the ad with the
 * supplier's adspot id and loadAndShowListener, applies mute options and calls loadAD. doShow then
 * calls show on that same object. No media listener is attached, so every close is reported as
 * NORMAL. onVideoCached only logs, so load success rests on onADReceive alone.
 */
package com.em.ads.supplier.ylh;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class YlhInterstitialAdapter extends InterstitialAdapter2 {
  private static final String TAG = "YlhInterstitialAdapter";
  
  /**
   * Stays null until the init-success callback creates it; getECPM, bidding, destroy and show all
   * check for null first.
   */
  private UnifiedInterstitialAD interstitialAD;
  
  /**
   * May be null; the init callback then leaves the video options at their defaults.
   */
  private final InterstitialSetting setting;
  
  public YlhInterstitialAdapter(SoftReference<Activity> reference, InterstitialSetting setting) {
    super(reference, setting);
    this.setting = setting;
  }
  
  @Override
  protected void doLoad() {
    // The load result arrives later through loadAndShowListener, not from this call.
    YlhUtil.initSdk(this, new MainThreadInitListener() {
          @Override
          public void failOnMain(Exception exception) {
            String message;
            // The fixed text replaces only a missing exception; a null getMessage is passed
            // through as null.
            if (exception != null) {
              message = exception.getMessage();
            } else {
              message = "unknow";
            } 
            YlhInterstitialAdapter.this.handleFailed("ylh_init_fail", message, false);
          }
          
          @Override
          public void successOnMain() {
            Logger2.info("YlhInterstitialAdapter", "ylh#doLoad：" + String.valueOf(YlhInterstitialAdapter.this.sdkSupplier));
            YlhInterstitialAdapter.this.interstitialAD = new UnifiedInterstitialAD(YlhInterstitialAdapter.this.getActivity(), YlhInterstitialAdapter.this.sdkSupplier
                  
                  .getAdspotId(), YlhInterstitialAdapter.this.loadAndShowListener);
            VideoOption.Builder builder = new VideoOption.Builder();
            if (YlhInterstitialAdapter.this.setting != null) {
              builder.setAutoPlayMuted(YlhInterstitialAdapter.this.setting.isAutoPlayMuted());
              builder.setDetailPageMuted(YlhInterstitialAdapter.this.setting.isDetailPageMuted());
            } 
            // Options must be set before loadAD to affect the requested ad.
            YlhInterstitialAdapter.this.interstitialAD.setVideoOption(builder.build());
            YlhInterstitialAdapter.this.interstitialAD.loadAD();
          }
        });
  }
  
  @Override
  public int getECPM() {
    // Zero until the ad object exists, i.e. before SDK init has succeeded.
    if (this.interstitialAD == null)
      return 0; 
    return this.interstitialAD.getECPM();
  }
  
  @Override
  public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier supplier) {
    // Without an ad object the loss is not reported to the SDK at all.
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
      // Unlike the full-screen adapter, show takes no activity argument; the activity was given at
      // construction of the ad.
      this.interstitialAD.show();
    } else {
      Logger2.error("YlhInterstitialAdapter", "ylh#doShow：interstitialAD is null");
      // Failure code ylh_show_empty marks a show attempted with no ad object.
      handleFailed("ylh_show_empty", "interstitialAD is null", false);
    } 
  }
  
  /**
   * Shared by load and show events; onADLeftApplication, onADOpened, onRenderSuccess and
   * onVideoCached only log.
   */
  private final UnifiedInterstitialADListener loadAndShowListener = new UnifiedInterstitialADListener() {
      @Override
      public void onADClicked() {
        Logger2.info("YlhInterstitialAdapter", "ylh#onADClicked");
        YlhInterstitialAdapter.this.handleClick();
      }
      
      @Override
      public void onADClosed() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onADClosed");
        // No play-through tracking exists here, so the close type is always NORMAL.
        YlhInterstitialAdapter.this.handleClose(CloseType.NORMAL);
      }
      
      @Override
      public void onADExposure() {
        Logger2.info("YlhInterstitialAdapter", "ylh#onADExposure");
        YlhInterstitialAdapter.this.handleExposure();
      }
      
      @Override
      public void onADLeftApplication() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onADLeftApplication");
      }
      
      @Override
      public void onADOpened() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onADOpened");
      }
      
      @Override
      public void onADReceive() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onADReceive");
        // Load success is signalled on receipt of the ad, without waiting for any video cache.
        YlhInterstitialAdapter.this.handleSucceed();
      }
      
      @Override
      public void onNoAD(AdError adError) {
        // Produces e.g. code=100,msg=x, or the fixed text when the error object is null.
        StringBuilder stringBuilder = new StringBuilder();
        if (adError != null) {
          stringBuilder.append("code=");
          stringBuilder.append(adError.getErrorCode());
          stringBuilder.append(",msg=");
          stringBuilder.append(adError.getErrorMsg());
        } else {
          stringBuilder.append("ylh#onNoAD");
        } 
        String message = stringBuilder.toString();
        Logger2.error("YlhInterstitialAdapter", "ylh#onNoAD：" + message);
        YlhInterstitialAdapter.this.handleFailed("ylh_load_fail", message, false);
      }
      
      @Override
      public void onRenderFail() {
        Logger2.error("YlhInterstitialAdapter", "ylh#onRenderFail");
        // Render failure gets its own failure code, separate from the load failure code used in
        // onNoAD.
        YlhInterstitialAdapter.this.handleFailed("ylh_render_fail", "onRenderFail", false);
      }
      
      @Override
      public void onRenderSuccess() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onRenderSuccess");
      }
      
      @Override
      public void onVideoCached() {
        Logger2.debug("YlhInterstitialAdapter", "ylh#onVideoCached");
      }
    };
}
