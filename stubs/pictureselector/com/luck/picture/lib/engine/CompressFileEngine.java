// Stands in for PictureSelector v3's CompressFileEngine (com.luck.picture.lib.engine): compresses a
// picture into a new file and returns its path (the source's when it cannot).
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CompressFileEngine {
    String onStartCompress(Context context, String sourcePath, String targetDir);
}
