package com.sybelio.monitor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.TextureView;

import com.sybelio.monitor.ui.adpter.ImageFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Files of the app: media saved per account (named "yyyy_MM_dd_HH_mm_ss_<deviceInfoId>.jpg|.mov|
 * .mp4", see TimeUtil.getCurrDateTime), caches, copies and renames.
 */
public class FileUtil {

    public enum MediaType {
        JPG, MP4, ALL
    }

    private static volatile FileUtil instance;
    private final Context context;

    private FileUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil(context);
                }
            }
        }
        return instance;
    }

    public static boolean isExist(String dir, String name) {
        return dir != null && name != null && new File(dir, name).exists();
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Empties the cloud video cache folder, keeping the folder. */
    public static void clearCloudCache(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        if (!from.exists()) {
            return false;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        return from.renameTo(to);
    }

    public static boolean copy(File src, File dest) {
        if (src == null || !src.isFile()) {
            return false;
        }
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            DebugUtils.error("copy " + src + ": " + e.getMessage());
            return false;
        }
    }

    /** Copies a file into a folder under its own name. */
    public static boolean copyFileToDir(String srcPath, String dir) {
        File src = new File(srcPath);
        return copy(src, new File(dir, src.getName()));
    }

    /** Copies a file into a folder under a new name. */
    public static boolean copyFileToDir(String srcPath, String dir, String newName) {
        return copy(new File(srcPath), new File(dir, newName));
    }

    /** Copies one file of the app's assets into a folder under its own name. */
    public static boolean copyAssetsSingleFile(Context context, String destDir, String assetName) {
        File dest = new File(destDir, assetName);
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            DebugUtils.error("copy asset " + assetName + ": " + e.getMessage());
            return false;
        }
    }

    /** Writes a bitmap as JPEG at the given quality (0-100). */
    public static boolean saveBitmapToStorage(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            DebugUtils.error("save bitmap " + path + ": " + e.getMessage());
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Makes the folder a file path lies in. */
    public void createFileFolder(String filePath) {
        File file = new File(filePath);
        File dir = filePath.endsWith("/") ? file : file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Saves what a video view shows as a JPEG.
     *
     * @param toGallery true to tell the gallery about the new picture
     */
    public boolean takePicture(TextureView view, String uid, String dir, String name, boolean toGallery, Context context) {
        if (view == null) {
            return false;
        }
        Bitmap bitmap = view.getBitmap();
        String path = new File(dir, name).getAbsolutePath();
        boolean saved = saveBitmapToStorage(bitmap, path, 90);
        DebugUtils.debug("takePicture " + uid + " " + path + " " + saved);
        if (saved && toGallery) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return saved;
    }

    /** Deletes the saved media of one device in an account's media folder. */
    public void deleteAllMediaFiles(String mediaPath, String deviceInfoId) {
        if (mediaPath == null || deviceInfoId == null) {
            return;
        }
        File[] files = new File(mediaPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && deviceInfoId.equals(deviceInfoIdOf(file.getName()))) {
                file.delete();
            }
        }
    }

    /** The device's media files in a folder made on the day of the given time (ms). */
    public List<File> getFilesListByDate(long time, String dirPath, String deviceInfoId) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return result;
        }
        long day = TimeUtil.getZeroClockTimestamp(time);
        for (File file : files) {
            long fileTime = TimeUtil.DateTime2Long(file.getName());
            if (file.isFile() && fileTime > 0 && TimeUtil.getZeroClockTimestamp(fileTime) == day
                    && (deviceInfoId == null || deviceInfoId.equals(deviceInfoIdOf(file.getName())))) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Saved media for the gallery, newest first, as a flat list: a "yyyy-MM-dd" title before each
     * day's ImageFile entries.
     *
     * @param date         a time (ms) on the day to show, 0 for every day
     * @param deviceInfoId the device to show, "" for every device
     * @param paths        folders to read
     */
    public List<Object> getImageListByDate(long date, String deviceInfoId, MediaType type, String... paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            File[] listed = path == null ? null : new File(path).listFiles();
            if (listed == null) {
                continue;
            }
            for (File file : listed) {
                if (file.isFile() && matches(file, date, deviceInfoId, type)) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        List<Object> items = new ArrayList<>();
        String lastTitle = null;
        for (File file : files) {
            String title = TimeUtil.ms2DateOnlyDay(TimeUtil.DateTime2Long(file.getName()));
            if (!title.equals(lastTitle)) {
                items.add(title);
                lastTitle = title;
            }
            items.add(new ImageFile(file));
        }
        return items;
    }

    private static boolean matches(File file, long date, String deviceInfoId, MediaType type) {
        String name = file.getName().toLowerCase();
        boolean image = name.endsWith(".jpg");
        boolean video = name.endsWith(".mp4") || name.endsWith(".mov");
        if (type == MediaType.JPG && !image || type == MediaType.MP4 && !video || !image && !video) {
            return false;
        }
        long fileTime = TimeUtil.DateTime2Long(file.getName());
        if (fileTime <= 0) {
            return false;
        }
        if (date != 0 && TimeUtil.getZeroClockTimestamp(fileTime) != TimeUtil.getZeroClockTimestamp(date)) {
            return false;
        }
        return deviceInfoId == null || deviceInfoId.isEmpty() || deviceInfoId.equals(deviceInfoIdOf(file.getName()));
    }

    /** The device id in a media file's name: what follows the time, less "_three" and the extension. */
    static String deviceInfoIdOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        // "yyyy_MM_dd_HH_mm_ss_" is 20 characters.
        if (base.length() <= 20) {
            return "";
        }
        String id = base.substring(20);
        if (id.endsWith("_three")) {
            id = id.substring(0, id.length() - "_three".length());
        }
        return id;
    }
}
