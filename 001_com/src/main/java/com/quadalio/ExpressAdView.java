package com.quadalio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ExpressAdView extends  BaseAdView2  {
   public AdContentView adView;
    public AdData adsBean =null;
    @Override
    public  void  attachContext(Context ctx){

    }

    @Override
    public  void  prepareAd(Context ctx, Bundle bundle){
        // The bundle must hold an NativeAdHandler under "interface", otherwise this throws.
        // Grayscale is enabled only when getFadeTime() is 1.
        adView =new AdContentView(ctx,bundle, (NativeAdHandler)bundle.getSerializable("interface"));
        adsBean =((NativeAdHandler)bundle.getSerializable("interface")).getAdsBean();
        adView.setGrayscale(adsBean.getFadeTime()==1);
    }

    @Override
    public View createView() {
        return adView;
    }



}
