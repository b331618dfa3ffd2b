package com.quadalio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ExpressAdView extends  BaseAdView2  {
   public AdContentView adView;
    public AdsBean adsBean =null;
    @Override
    public  void  onAttach(Context ctx){

    }

    @Override
    public  void  initView(Context ctx, Bundle bundle){
        // The bundle must hold an AdInteractionCallback under "interface", otherwise this throws.
        // Grayscale is enabled only when getFadeTime() is 1.
        adView =new AdContentView(ctx,bundle, (AdInteractionCallback)bundle.getSerializable("interface"));
        adsBean =((AdInteractionCallback)bundle.getSerializable("interface")).getAdsBean();
        adView.setGrayscale(adsBean.getFadeTime()==1);
    }

    @Override
    public View createView() {
        return adView;
    }



}
