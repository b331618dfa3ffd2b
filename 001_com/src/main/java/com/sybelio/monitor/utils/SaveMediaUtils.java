/*
 * Copies photos and videos into the shared DCIM album, under a folder named after the app's name
 * string. Before Android Q it writes files directly and asks the media scanner to index them; from
 * Q on it inserts MediaStore rows and streams the bytes into them. The screenshot entry points run
 * the save on an RxJava io thread, delete the source file after a successful save, and report on
 * the main thread. Images go through saveBitmapToAlbum and videos through saveVideoToAlbum, and
 * each splits by SDK level. On Q and later, every insert is followed by an update that sets
 * IS_PENDING to 0 once the bytes are written.
 */
package com.sybelio.monitor.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.ScaleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveMediaUtils {
    private static final String TAG = "SaveMediaUtils";

    /**
     * Emits exactly one boolean and then completes, and the boolean goes only to callback on the
     * main thread; no toast is shown here. If the save throws, the error is logged and callback is
     * not called.
     */
    public static void SaveTextureViewPhotoSetToast(String imagePath, SaveMediaCallback callback, final Activity activity) {
        Observable.<Boolean>create(emitter -> {
            // The source file is removed only after the album copy succeeded, so a failed save
            // leaves it in place; the result of delete is ignored.
            boolean saveResult = saveImgFileToAlbum(activity,imagePath);
            if (saveResult) {
                //删除imageFile文件
                //保存成功则删除文件
                File file = new File(imagePath);
                file.delete();
            }
            emitter.onNext(saveResult);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, throwable -> DebugUtils.error("保存截图出错"+throwable.getMessage()));
    }

    /**
     * Same work as the callback variant, but instead of reporting back it shows a success toast,
     * and only if the activity is still alive.
     */
    public static void SaveTextureViewPhoto(String imagePath, ScaleView scaleImageView, final Activity activity) {
        Observable.create(emitter -> {
            boolean saveResult;
            // With no view, the photo is decoded from imagePath. With a view, its current bitmap
            // is saved and imagePath only supplies the entry name, so /x/shot_1.jpg gives
            // shot_1.jpg.
            if (scaleImageView == null) {
                saveResult = saveImgFileToAlbum(activity,imagePath);
            } else {
                Bitmap bitmap = scaleImageView.getBitmap();
                saveResult = bitmap !=null && saveBitmapToAlbum(activity,bitmap,new File(imagePath).getName());
            }
            // The file at imagePath is deleted on success in both branches, including when the
            // saved pixels came from the view.
            if (saveResult) {
                //删除imageFile文件
                //保存成功则删除文件
                File file = new File(imagePath);
                file.delete();
            }
            emitter.onNext(saveResult);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    // The untyped create makes each item an Object, hence the cast. A finishing or
                    // null activity gets no toast.
                    if ((boolean) saved&&activity!=null&&!activity.isFinishing()) {
                        MainToastUtil.showIconHToast(activity,activity.getString(R.string.ScreenshotSavedToAlbum), MainToastUtil.TOAST_TYPE.SUCCESS);
                    }
                }, throwable -> DebugUtils.error("保存截图出错"+throwable.getMessage()));
    }

    /**
     * Same branching as the toast variant, but the boolean is handed to callback on the main
     * thread instead.
     */
    public static void SaveTextureViewPhoto(String imagePath, ScaleView scaleImageView, SaveMediaCallback callback, final Activity activity) {
        Observable.<Boolean>create(emitter -> {
            boolean saveResult;
            if (scaleImageView == null) {
                saveResult = saveImgFileToAlbum(activity,imagePath);
            } else {
                Bitmap bitmap = scaleImageView.getBitmap();
                saveResult = bitmap !=null && saveBitmapToAlbum(activity,bitmap,new File(imagePath).getName());
            }
            if (saveResult) {
                //删除imageFile文件
                //保存成功则删除文件
                File file = new File(imagePath);
                file.delete();
            }
            emitter.onNext(saveResult);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, throwable -> DebugUtils.error("保存截图出错"+throwable.getMessage()));
    }

    /**
     * Returns false when the path does not exist. An undecodable file gives a null bitmap, which
     * saveBitmapToAlbum also turns into false, and any exception is logged and reported as false.
     */
    public static boolean saveImgFileToAlbum(Context context, String imageFile) {
        DebugUtils.debug(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            File file = new File(imageFile);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
                return saveBitmapToAlbum(context,bitmap,file.getName());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveBitmapToAlbum(Context context,Bitmap bitmap,String name) {
        // A null bitmap is rejected before any storage is touched. Below Q the bitmap is recycled
        // after writing, so callers must not reuse it on that path.
        if (null == bitmap){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(context,bitmap,name);
        } else {
            return saveBitmapToAlbumAfterQ(context,bitmap,name);
        }
    }

    /**
     * Android Q及以上通过MediaStore保存图片到相册
     */
    private static boolean saveBitmapToAlbumAfterQ(Context context,Bitmap bitmap,String name) {
        // Stays true unless the insert returns null or a step throws.
        boolean isSuccess = true;
        OutputStream outputStream = null;
        Uri insertUri = null;
        try {
            Uri contentUri;
            // Falls back to the internal images collection when external storage is not mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            ContentValues values = getImageContentValues(context, name);
            // The row is created with IS_PENDING set to 1 by getImageContentValues, so the gallery
            // hides it while the bytes are written.
            insertUri = context.getContentResolver().insert(contentUri, values);
            if (insertUri != null) {
                outputStream = context.getContentResolver().openOutputStream(insertUri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                //写入完成后再次更新，把is_pending置为0
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(insertUri, values, null, null);
            } else {
                DebugUtils.debug("插入媒体数据库失败");
                isSuccess = false;
            }
        } catch (Exception e) {
            //删除没保存成功的数据
            if (insertUri != null) {
                // Removes the half-written row so that no empty entry stays in the album.
                context.getContentResolver().delete(insertUri, null, null);
            }
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // Closing in finally releases the MediaStore stream on success and on failure alike.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Writes DCIM/<app name>/<name> through plain file APIs. mkdir creates only the last folder
     * level, so if DCIM itself is missing, createNewFile throws and the result is false.
     */
    private static boolean saveBitmapToAlbumBeforeQ(Context context,Bitmap bitmap,String name) {
        boolean isSuccess = true;
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(storageDirectory, context.getString(R.string.app_name) + File.separator+name);
        File mediaDir=new File(storageDirectory, context.getString(R.string.app_name) + File.separator);
        OutputStream outputStream = null;
        try {
            if (!mediaDir.exists()) {
                mediaDir.mkdir();
            }
            if (!file.exists()) {
                // An existing file with the same name is kept, and the FileOutputStream below
                // truncates and overwrites it.
                file.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // On this path the compress result decides success.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            // Frees the pixels once they are written; the guard avoids recycling a bitmap twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        //通知系统扫描新文件，使其出现在相册中
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, (path, uri) -> DebugUtils.debug(TAG, "saveImgToAlbum: " + path + " " + uri));
        // Returns before the asynchronous scan finishes, so the image can appear in the gallery a
        // little later.
        return isSuccess;
    }

    /**
     * Builds the insert row for an image: its name, the relative path DCIM/<app name>, and
     * IS_PENDING set to 1 so the entry stays hidden until saveBitmapToAlbumAfterQ resets it.
     * RELATIVE_PATH and IS_PENDING are Q-level columns, which matches saveBitmapToAlbumAfterQ
     * running only on Q and later.
     */
    public static ContentValues getImageContentValues(Context context,String name) {
        ContentValues values = new ContentValues();
        // 内容的key： 图片的名字
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name));

        //写入完成前标记为pending
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        //修改时间
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // Each timestamp reads the clock separately, so the three values can differ by a few
        // milliseconds.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    /**
     * Chooses the copy path by SDK level. Below Q a missing source returns false, and from Q on
     * the result is true whenever nothing throws; other failures reach the caller as exceptions.
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile,boolean isDeleteSrcFile) throws Exception {
        DebugUtils.debug(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        boolean isSuccess;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isSuccess = saveVideoToAlbumBeforeQ(context, videoFile,isDeleteSrcFile);
        } else {
            isSuccess = saveVideoToAlbumAfterQ(context, videoFile,isDeleteSrcFile);
        }
        return isSuccess;
    }

    /**
     * Order matters: insert the row, stream the file into it, then set IS_PENDING to 0 and
     * broadcast a scan for the new uri. If the copy throws, copyFileAfterQ has already deleted the
     * row, and the exception skips the update.
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile,boolean isDeleteSrcFile) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(videoFile);
        // The row is stamped with the current time, not the file's own modification time.
        ContentValues contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
        Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        copyFileAfterQ(context, resolver, file, insertUri,isDeleteSrcFile);
        contentValues.clear();
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
        context.getContentResolver().update(insertUri, contentValues, null, null);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(insertUri);
        context.sendBroadcast(scannerIntent);
        return true;
    }
    
    /**
     * Copies the file into DCIM/<app name> under the same file name and asks the media scanner to
     * index it. There is no catch, so I/O errors reach the caller after finally closes both
     * streams.
     */
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile,boolean isDeleteSrcFile) throws Exception {
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File srcFile = new File(videoFile);
        if (!srcFile.exists()){
            return false;
        }
        File desFile = new File(storageDirectory, context.getString(R.string.app_name) + File.separator+srcFile.getName());
        File mediaDir=new File(storageDirectory, context.getString(R.string.app_name) + File.separator);
        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }
        if (!desFile.exists()) {
            desFile.createNewFile();
        }
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new BufferedOutputStream(new FileOutputStream(desFile));
            // Copies in 1024-byte chunks, and read returns -1 at end of file to stop the loop. A
            // 2500-byte file is copied as 1024, 1024 and 452 bytes.
            byte[] bytes = new byte[1024];
            int lenght = 0;
            while ((lenght = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, lenght);
            }
            //通知系统扫描新文件，使其出现在相册中
            MediaScannerConnection.scanFile(context, new String[]{desFile.getAbsolutePath()}, new String[]{"video/*"}, (path, uri) -> {
                DebugUtils.debug(TAG, "saveVideoToAlbum: " + path + " " + uri);
            });
           // The source is deleted only when the caller asked for it and only after the whole copy
           // has run.
           if (srcFile.exists()&&isDeleteSrcFile){
               srcFile.delete();
           }
            return true;
        } finally {
            // Closing outputStream flushes the last buffered bytes into desFile.
            try {
                if (inputStream!=null){
                    inputStream.close();
                }
                if (outputStream!=null){
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制文件，Android Q版本兼容分区存储
     */
    private static void copyFileAfterQ(Context ctx, ContentResolver resolver, File srcFile, Uri destUri,boolean isDeleteSrcFile) throws Exception {
        // Does nothing below Q. try-with-resources closes the MediaStore stream before the source
        // is deleted. On any copy error the destination row is deleted and the same exception is
        // rethrown, so the source file is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try (OutputStream os = resolver.openOutputStream(destUri)) {
                Files.copy(srcFile.toPath(), os);
            } catch (Exception e) {
                resolver.delete(destUri, null, null);
                throw e;
            }
            if (isDeleteSrcFile){
                srcFile.delete();
            }
        }
    }

    /**
     * RELATIVE_PATH is added only from Q on, because the column does not exist before Q. TITLE and
     * DISPLAY_NAME both take the file name, all three dates share timeStamp, and SIZE is read from
     * disk, so it is 0 for a missing file.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeStamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name));
        }
        // 内容的key：video的名字
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        //修改时间
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeStamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeStamp);
        // 内容的key：video的长度
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Scans one path with no MIME hint, letting the scanner infer the type from the extension.
     * When the scanner reports a uri, it also broadcasts a scan intent for that uri.
     */
    public static void updateMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, null, (scannedPath, uri) -> {
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        });
    }
}
