/*
 * Exposes a SplashAdHandle through the public QuameNiaSplash interface by delegating each call,
 * casting the handle to UnionAdHandle, BaseAdHandle or SplashAdHandleImpl depending on the method.
 * The handle must therefore suit all three casts, or the affected method throws
 * ClassCastException. A null handle makes queries return false, 0 or null and makes actions do
 * nothing.
 */
package com.quamenia.adcode;

import android.view.ViewGroup;

import com.quamenia.adsdk.zhaixinapi.QuameNiaSplash;

import java.util.Map;

public class SplashAdWrapper implements QuameNiaSplash
{
   public   SplashAdHandle adapter ;

   public SplashAdWrapper(SplashAdHandle ad)
   {
      adapter = ad ;
   }

    @Override
    public boolean isValid()
    {
        if(adapter != null)return ((UnionAdHandle)adapter).ad.isValid() ;
        return false ;
    }

    @Override
    public void destroy()
    {
       if(adapter != null)((BaseAdHandle)adapter).destroy();
    }

    @Override
    public int getInteractionType()
    {
       if(adapter != null)return ((UnionAdHandle)adapter).ad.getInteractionType() ;
       return 0 ;
    }

    @Override
    public void setAdInteractionListener(final AdInteractionListener interactionListener)
    {
       // Replaces any listener previously installed on the handle; the bridge checks
       // interactionListener for null on each event, so passing null installs a bridge that drops
       // all four events.
       if(adapter != null)
       {
          ((SplashAdHandleImpl)adapter).interactionListener = new SplashAdHandle.InteractionListener() {
             @Override
             public void onAdExposure()
             {
                if (interactionListener != null)interactionListener.onAdExposure();
             }

             @Override
             public void onAdClicked()
             {
                if (interactionListener != null)interactionListener.onAdClicked() ;
             }

             @Override
             public void onAdClose()
             {
                if (interactionListener != null)interactionListener.onAdClose() ;
             }

             @Override
             public void onAdShow()
             {
                if (interactionListener != null)interactionListener.onAdShow() ;
             }
          } ;
       }

    }

    @Override
    public void showAd(ViewGroup viewContainer)
    {
       // The first argument of show is passed as null; only the container is supplied.
       if(adapter != null)((SplashAdHandleImpl)adapter).show(null, viewContainer) ;
    }

    @Override
    public int getEcpm()
    {
        if(adapter != null)return ((BaseAdHandle)adapter).getEcpm() ;
        return 0 ;
    }

    @Override
    public int getUnionType()
    {
        if(adapter != null)return ((UnionAdHandle)adapter).ad.getUnionType();
        return 0 ;
    }

    @Override
    public void reportBiddingFail(Map<String, Object> map)
    {
      // A null map skips the report entirely instead of being forwarded.
      if(adapter != null){
          if(map != null) ((BaseAdHandle)adapter).reportBiddingFail(map);
      }
    }

    @Override
    public void reportBiddingSuccess(Map<String, Object> map)
    {
        if(adapter != null){
            if(map != null)((BaseAdHandle)adapter).reportBiddingSuccess(map);
        }
    }

    @Override
    public Map<String, Object> getExtraInfo()
    {
        // Returns null both when the handle is absent and when the handle itself returns null.
        if(adapter != null)return ((BaseAdHandle)adapter).getExtraInfo() ;
        return null ;
    }
}
