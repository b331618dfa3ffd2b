// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import android.view.View;

public interface AdMaterial {
    View getAdMediaView();

    /** The material of the loaded ad; null when the network gives none. */
    default AdMaterialData getAdMaterialData() {
        return null;
    }

    final class AdMaterialData {
        public final String title;
        public final String desc;
        public final String iconUrl;
        public final String imageUrl;
        public final String videoUrl;

        public AdMaterialData(String title, String desc, String iconUrl, String imageUrl, String videoUrl) {
            this.title = title;
            this.desc = desc;
            this.iconUrl = iconUrl;
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
        }
    }
}
