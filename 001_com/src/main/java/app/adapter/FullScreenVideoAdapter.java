/*
 * Base for full-screen video adapters; it keeps the full-screen setting and lets a subclass report
 * that its video has finished caching.
 */
package app.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.full.FullScreenVideoSetting;

import java.lang.ref.SoftReference;

public abstract class FullScreenVideoAdapter extends BaseSupplierAdapter {
    FullScreenVideoSetting mFullSetting;
    public FullScreenVideoAdapter(SoftReference<Activity> softReference, FullScreenVideoSetting fullSetting) {
        super(softReference, fullSetting);
        this.mFullSetting=fullSetting;
    }

    /**
     * Passes the inherited sdkSupplier to the setting's cached callback; a null setting is
     * skipped, and any error is printed instead of thrown.
     */
    public void handleCached() {
        try {
            if(mFullSetting!=null){
                mFullSetting.adapterVideoCached(sdkSupplier);
            }
        }catch (Throwable th){
            th.printStackTrace();
        }
    }
}
