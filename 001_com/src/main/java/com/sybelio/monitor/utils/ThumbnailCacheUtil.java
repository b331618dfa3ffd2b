/*
 * Returns a cached PNG thumbnail path for a video. It creates the thumbnail directory once per
 * process and generates the image only when it is not already on disk.
 */
package com.sybelio.monitor.utils;

import com.pritarel.Thumbnail;
import com.sybelio.monitor.base.MyConstans;

import java.io.File;

/**
 * @ClassName : ThumbnailCacheUtil
 * @Description :视频缩略图工具类
 */
public class ThumbnailCacheUtil {

    public static boolean dirExist = false;

    public static String getThumbnail(String fileName, String thumbnailName, int w, int h) {
        if (!dirExist) {
            File fileThumbnail = new File(MyConstans.ThumbnailPath);
            if (!fileThumbnail.exists())
                fileThumbnail.mkdirs();
            dirExist = true;
        }

        try {
            // Swaps the extension for .png, e.g. "clip.mp4" gives "clip.png". A name without '.'
            // throws here, and the method returns null.
            int index = thumbnailName.lastIndexOf(".");
            thumbnailName = thumbnailName.substring(0,index)+".png";
            DebugUtils.debug(thumbnailName);
            String path = MyConstans.ThumbnailPath + thumbnailName;
            if (!FileUtil.isExist(MyConstans.ThumbnailPath, thumbnailName)) {
                Thumbnail.getThumbnail(fileName, path, w, h);
            }

            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
