/*
 * Loads each ad format from an AdCode and reports the result through a listener made for that
 * format. Every listener inherits onError(int, String) from AdViewErrorListener, so failures
 * arrive through one shared method and success through one method per format. Splash, banner,
 * interstitial, reward-video and full-screen-video loads deliver a single ad, while draw,
 * native-express and feed loads deliver a list. getS2SBidToken uses the same pattern to return a
 * token string instead of an ad, and destroy releases the native loader.
 */
package com.quamenia.adsdk.zhaixininter;

import com.quamenia.adsdk.zhaixinapi.QuameNiaBanner;
import com.quamenia.adsdk.zhaixinapi.QuameNiaDraw;
import com.quamenia.adsdk.zhaixinapi.QuameNiaFeed;
import com.quamenia.adsdk.zhaixinapi.QuameNiaFullScreenVideo;
import com.quamenia.adsdk.zhaixinapi.QuameNiaInterstitial;
import com.quamenia.adsdk.zhaixinapi.QuameNiaNativeExpress;
import com.quamenia.adsdk.zhaixinapi.QuameNiaRewardVideo;
import com.quamenia.adsdk.zhaixinapi.QuameNiaSplash;
import com.quamenia.adsdk.zhaixincfg.AdCode;

import java.util.List;

public interface QuameNiaAdNative {

  void loadSplashAd(AdCode adCode, SplashAdLoadListener listener);

  void loadBannerAd(AdCode adCode, BannerAdLoadListener listener);

  void loadInterstitialAd(AdCode adCode, InterstitialAdLoadListener listener);

  void loadRewardVideoAd(AdCode adCode, RewardVideoAdLoadListener listener);

  void loadFullScreenVideoAd(AdCode adCode, FullScreenVideoAdLoadListener listener);

  void loadNativeExpressAd(AdCode adCode, NativeExpressAdLoadListener listener);

  void loadFeedAd(AdCode adCode, FeedAdLoadListener listener);

  void loadDrawVideoAd(AdCode adCode, DrawAdLoadListener listener);

  /**
   * The result arrives through onTokenReceived, or through onError on failure, in the same way as
   * the ad loads.
   */
  void getS2SBidToken(AdCode adCode, AdS2STokenListener listener);

  /**
   * Each load listener below adds only its success method; the error path comes from
   * AdViewErrorListener.
   */
  interface SplashAdLoadListener extends AdViewErrorListener {
    void onSplashAdLoad(QuameNiaSplash ad);
  }

  /**
   * Draw, native-express and feed listeners receive a List, while the other formats receive one ad
   * object.
   */
  interface DrawAdLoadListener extends AdViewErrorListener {
    void onDrawAdLoad(List<QuameNiaDraw> ads);
  }

  interface BannerAdLoadListener extends AdViewErrorListener {
    void onBannerAdLoad(QuameNiaBanner ad);
  }

  interface InterstitialAdLoadListener extends AdViewErrorListener {
    void onInterstitialAdLoad(QuameNiaInterstitial ad);
  }

  interface RewardVideoAdLoadListener extends AdViewErrorListener {
    void onRewardVideoAdLoad(QuameNiaRewardVideo ad);
  }

  interface FullScreenVideoAdLoadListener extends AdViewErrorListener {
    void onFullScreenVideoAdLoad(QuameNiaFullScreenVideo ad);
  }

  interface NativeExpressAdLoadListener extends AdViewErrorListener {
    void onNativeExpressAdLoad(List<QuameNiaNativeExpress> ads);
  }

  interface FeedAdLoadListener extends AdViewErrorListener {
    void onFeedAdLoad(List<QuameNiaFeed> ad);
  }

  interface AdS2STokenListener extends AdViewErrorListener {
    void onTokenReceived(String token);
  }

  /**
   * This method belongs to QuameNiaAdNative itself, although it is declared after the nested
   * listeners.
   */
  void destroy();
}
