/*
 * Loads one native express ad through NativeExpressAD and drives the NativeExpressAdapter
 * lifecycle with it. doLoad initializes the SDK; on success it builds an ADSize from the setting's
 * express view width and height, applies mute and maximum video duration, and requests one ad.
 * showListener stores the first loaded NativeExpressADView in adInfo and reports success. doShow
 * adds that view through addADView and calls render, whose outcome reaches onRenderSuccess or
 * onRenderFail and is passed on to the setting. getECPM, bidding and destroy act on adInfo, so
 * before a load succeeds they do nothing or return 0.
 */
package com.em.ads.supplier.ylh;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class YlhNativeExpressAdapter extends NativeExpressAdapter {
  private static final String TAG = "YlhNativeExpressAdapter";
  
  /**
   * Set only in onADLoaded, from the first entry of the loaded list.
   */
  private NativeExpressADView adInfo;
  
  private final NativeExpressSetting setting;
  
  /**
   * Copied once in the constructor, so later changes to the setting do not change the mute option
   * used at load.
   */
  private boolean isVideoMute = false;
  
  public YlhNativeExpressAdapter(SoftReference<Activity> reference, NativeExpressSetting setting) {
    super(reference, setting);
    this.setting = setting;
    this.isVideoMute = setting.isVideoMute();
  }
  
  @Override
  protected void doLoad() {
    YlhUtil.initSdk(this, new MainThreadInitListener() {
          @Override
          public void failOnMain(Exception exception) {
            String message;
            if (exception != null) {
              message = exception.getMessage();
            } else {
              message = "unknow";
            } 
            YlhNativeExpressAdapter.this.handleFailed("ylh_init_fail", message, false);
          }
          
          @Override
          public void successOnMain() {
            // Width and height are passed to ADSize as read, with no range check.
            int expressViewWidth = YlhNativeExpressAdapter.this.setting.getExpressViewWidth();
            int expressViewHeight = YlhNativeExpressAdapter.this.setting.getExpressViewHeight();
            ADSize size = new ADSize(expressViewWidth, expressViewHeight);
            Logger2.info("YlhNativeExpressAdapter", "ylh#doLoad：" + String.valueOf(YlhNativeExpressAdapter.this.sdkSupplier) + ",width=" + expressViewWidth + ",height=" + expressViewHeight);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(YlhNativeExpressAdapter.this.getActivity(), size, YlhNativeExpressAdapter.this.sdkSupplier
                  .getAdspotId(), YlhNativeExpressAdapter.this.showListener);
            // Only auto-play mute is set here; other video options keep their SDK defaults.
            nativeExpressAD.setVideoOption((new VideoOption.Builder()).setAutoPlayMuted(YlhNativeExpressAdapter.this.isVideoMute).build());
            // The maximum video duration comes from the setting and is passed straight through.
            nativeExpressAD.setMaxVideoDuration(YlhNativeExpressAdapter.this.setting.getYlhMaxVideoDuration());
            // Requests a single ad; onADLoaded still guards against an empty list or a null first
            // entry.
            nativeExpressAD.loadAD(1);
          }
        });
  }
  
  @Override
  public int getECPM() {
    // Zero until onADLoaded has stored a view.
    if (this.adInfo == null)
      return 0; 
    return this.adInfo.getECPM();
  }
  
  @Override
  public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier supplier) {
    // No loss notification is sent when no view was loaded.
    if (this.adInfo != null) {
      Map<String, Object> map = YlhUtil.failInfo(price, loseType, supplier);
      this.adInfo.sendLossNotification(map);
    } 
  }
  
  @Override
  public void biddingSuccess(Integer price, Integer secondPrice, SdkSupplier supplier) {
    if (this.adInfo != null) {
      Map<String, Object> map = YlhUtil.successInfo(price, secondPrice, supplier);
      this.adInfo.sendWinNotification(map);
    } 
  }
  
  @Override
  public void doDestroy() {
    if (this.adInfo != null)
      this.adInfo.destroy(); 
  }
  
  @Override
  protected void doShow() {
    if (this.adInfo != null) {
      // The view is added before render; onADClosed and onRenderFail call removeADView to take it
      // out again.
      addADView(this.adInfo);
      this.adInfo.render();
    } else {
      Logger2.error("YlhNativeExpressAdapter", "ylh#doShow：adView is null");
      // Failure code ylh_show_empty marks a show attempted before any view was loaded.
      handleFailed("ylh_show_empty", "adView is null", false);
    } 
  }
  
  private final NativeExpressAD.NativeExpressADListener showListener = new NativeExpressAD.NativeExpressADListener() {
      @Override
      public void onADClicked(NativeExpressADView adView) {
        Logger2.info("YlhNativeExpressAdapter", "ylh#onADClicked");
        // Each callback hands its view to setNEView before calling the base-class handler.
        YlhNativeExpressAdapter.this.setNEView(adView);
        YlhNativeExpressAdapter.this.handleClick();
      }
      
      @Override
      public void onADClosed(NativeExpressADView adView) {
        Logger2.debug("YlhNativeExpressAdapter", "ylh#onADClosed");
        YlhNativeExpressAdapter.this.setNEView(adView);
        // The view is removed before handleClose is called.
        YlhNativeExpressAdapter.this.removeADView();
        YlhNativeExpressAdapter.this.handleClose(CloseType.NORMAL);
      }
      
      @Override
      public void onADExposure(NativeExpressADView adView) {
        Logger2.info("YlhNativeExpressAdapter", "ylh#onADExposure");
        YlhNativeExpressAdapter.this.setNEView(adView);
        YlhNativeExpressAdapter.this.handleExposure();
      }
      
      @Override
      public void onADLeftApplication(NativeExpressADView adView) {
        Logger2.debug("YlhNativeExpressAdapter", "ylh#onADLeftApplication");
      }
      
      @Override
      public void onADLoaded(List<NativeExpressADView> adList) {
        Logger2.debug("YlhNativeExpressAdapter", "ylh#onADLoaded");
        // An empty list, or a list whose first entry is null, ends in handleFailed with
        // ylh_load_empty and leaves adInfo unchanged.
        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
          Logger2.error("YlhNativeExpressAdapter", "ylh#onADLoaded：adList is null");
          YlhNativeExpressAdapter.this.handleFailed("ylh_load_empty", "adList is null", false);
          return;
        } 
        // Only the first view is kept; any further views in the list are not used.
        YlhNativeExpressAdapter.this.adInfo = adList.get(0);
        YlhNativeExpressAdapter.this.handleSucceed();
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
          stringBuilder.append("default onNoAD");
        } 
        String message = stringBuilder.toString();
        Logger2.error("YlhNativeExpressAdapter", "ylh#onNoAD：" + message);
        YlhNativeExpressAdapter.this.handleFailed("ylh_load_fail", message, false);
      }
      
      @Override
      public void onRenderFail(NativeExpressADView adView) {
        Logger2.error("YlhNativeExpressAdapter", "ylh#onRenderFail");
        YlhNativeExpressAdapter.this.setNEView(adView);
        // The setting hears of the render failure first, then handleFailed runs, and only then is
        // the view removed, so it is still attached when the failure is reported.
        if (YlhNativeExpressAdapter.this.setting != null)
          YlhNativeExpressAdapter.this.setting.adapterRenderFailed(YlhNativeExpressAdapter.this.sdkSupplier); 
        YlhNativeExpressAdapter.this.handleFailed("ylh_render_fail", "render fail", false);
        YlhNativeExpressAdapter.this.removeADView();
      }
      
      @Override
      public void onRenderSuccess(NativeExpressADView adView) {
        Logger2.debug("YlhNativeExpressAdapter", "ylh#onRenderSuccess");
        YlhNativeExpressAdapter.this.setNEView(adView);
        // Render success is only forwarded to the setting; handleExposure is triggered by
        // onADExposure, not by rendering.
        if (YlhNativeExpressAdapter.this.setting != null)
          YlhNativeExpressAdapter.this.setting.adapterRenderSuccess(YlhNativeExpressAdapter.this.sdkSupplier); 
      }
    };
}
