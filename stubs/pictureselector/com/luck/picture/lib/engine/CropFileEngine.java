// Stands in for PictureSelector v3's CropFileEngine (com.luck.picture.lib.engine): crops a picked
// picture from source into a new file and returns its path ("" when it cannot).
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CropFileEngine {
    String onStartCrop(Context context, String sourcePath, String targetDir);
}
