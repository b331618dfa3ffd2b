/*
 * Adapts internal splash load callbacks to the public SplashAdLoadListener, wrapping a loaded
 * handle in SplashAdWrapper and passing errors through unchanged.
 */
package com.quamenia.adcode;

import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;

public class SplashAdLoadAdapter implements SplashLoadCallback
{
  public QuameNiaAdNative.SplashAdLoadListener listener ;

  public SplashAdLoadAdapter(QuameNiaAdNative.SplashAdLoadListener lis)
  {
    listener = lis ;
  }

  @Override
  public void onAdLoaded(SplashAdHandle splashAd)
  {
    // A null listener makes both callbacks no-ops.
    if(listener != null)
    {
       listener.onSplashAdLoad(new SplashAdWrapper(splashAd));
    }
  }

  @Override
  public void onError(int code, String message)
  {
    if(listener != null){
       listener.onError(code, message) ;
    }
  }
}
