// Stands in for PictureSelector v3's ImageEngine (com.luck.picture.lib.engine): loads pictures into views.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
