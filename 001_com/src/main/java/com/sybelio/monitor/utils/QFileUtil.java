/*
 * Stores and reads images through the MediaStore image collection. saveSignImage inserts a new
 * JPEG row under a display name and writes the bitmap into it. getBackgroundBitmap finds images by
 * their relative folder and opens the newest one that can be read as a stream. Both reach the
 * image data only through ContentResolver URIs.
 */
package com.sybelio.monitor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class QFileUtil {
    /**
     * attachId becomes the display name and, below Q, the file name. Failures are only printed, so
     * the caller gets no signal of whether the image was saved.
     */
    public static void saveSignImage(String attachId, Bitmap bitmap, Context context) {
        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DISPLAY_NAME, attachId);

            // From Q the folder is a relative path in shared storage; earlier versions need an
            // absolute path in the DATA column, here the public Pictures folder, so the two
            // branches save to different folders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/KhjImage");
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath() + "/" + attachId);
            }


            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");


            final Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            if (uri != null) {


                final OutputStream outputStream = context.getContentResolver().openOutputStream(uri);


                if (outputStream != null) {

                    // Quality 90 on the 0 to 100 JPEG scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

                    outputStream.flush();

                    outputStream.close();

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * relativePath must equal a stored RELATIVE_PATH exactly. Rows are tried newest-modified
     * first, and a row that fails to open is skipped. The caller must close the returned stream.
     * The result is null when relativePath is empty, below Android Q (no RELATIVE_PATH column) or
     * no image opens.
     */
    public static InputStream getBackgroundBitmap(String relativePath, Context context) {
        if (TextUtils.isEmpty(relativePath)) return null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null;
        //获取ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //查询的字段
        String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
        // Sorting by DATE_MODIFIED descending makes the first row that opens the most recently
        // changed image.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{relativePath}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //获取图片id
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                //获取图片的生成id,将id连接到Uri后面就获得了图片URI
                //  MediaStore.Images.Media.EXTERNAL_CONTENT_URI图片uri
                // 视频 MediaStore.Video.Media.EXTERNAL_CONTENT_URI视频uri
                //音频 MediaStore.Audio.Media.EXTERNAL_CONTENT_URI音频uri
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                try {
                    //通过ContentResolver获取图片流
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    // The cursor is closed before returning because the stream does not need it;
                    // the close after the loop covers the case where no image opened.
                    cursor.close();
                    return stream;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    //找到下一条直到找到不为null的图片
                }
            } while (cursor.moveToNext());

        }
        if (cursor != null) cursor.close();
        return null;
    }

}
