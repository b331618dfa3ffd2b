/*
 * Loads a full-screen video ad through KsLoadManager using the slot held by BaseAdLoader, and
 * reports the outcome to the inherited listener: the first returned ad wrapped in KsFullScreenAd
 * on success, or an error code and message otherwise.
 */
package com.quamenia.adcode;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/*
 * 快手全屏视频广告
 * **/
public class KsFullScreenAdLoader extends BaseAdLoader
{
    public KsFullScreenAdLoader()
    {
        super();
    }

    @Override
    public void loadFullScreenAd()
    {
        int orientation ;
        // posId must parse as a decimal long; otherwise parseLong throws NumberFormatException,
        // which nothing here catches, so it leaves loadFullScreenAd before any request is made.
        long pid = Long.parseLong(adSlot.posId);

        //横竖屏
        orientation = adSlot.options.orientation;
        KsScene ks = new KsScene.Builder(pid).screenOrientation(orientation).adNum(adSlot.options.adCount).build();
        KsSdkHelper.getLoadManager().loadFullScreenVideoAd(ks, new KsLoadManager.FullScreenVideoAdListener()
        {
            @Override
            public void onError(int i, String s)
            {
                listener.onError(i,s) ;
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list)
            {
                if (list != null && !list.isEmpty())
                {
                    List<LoadedAd> ads = new ArrayList<>();
                    // Only the first element is wrapped even when adCount asks for more, so the
                    // list handed to the listener holds exactly one entry.
                    ads.add(new KsFullScreenAd(adSlot, list.get(0)));
                    listener.onAdLoaded(ads);
                }else{
                    // 请求联盟广告失败
                    listener.onError(664001, "\u8bf7\u6c42\u8054\u76df\u5e7f\u544a\u5931\u8d25") ;
                }
            }

            @Override
            public void onRequestResult(int ris)
            {

            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list)
            {

            }
        });
    }
}
