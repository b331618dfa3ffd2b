/*
 * Makes the ad classes available at run time by copying a jar from the app's assets into a private
 * directory and splicing its dex entries into the app's own class loader, then reports the result
 * through InitCallback. init checks availability by probing OuterValueTable. When that probe
 * fails, init clears stale files by way of a stored version number, copies the asset with
 * copyStream and hands the file to loadDexJar. loadDexJar builds a DexClassLoader and merges its
 * dexElements into the app loader through reflection helpers. Static setters write options into
 * OuterValueTable, and a singleton holds the application context that init sets before the version
 * helpers read it.
 */
package com.quadalio.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.OuterValueTable;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class InitSDKManager {

    /**
     * Created lazily by getInstance without locking and cleared by destroy; init synchronizes on
     * it, so getInstance must run first or the synchronized block throws NullPointerException.
     */
    public static InitSDKManager instance = null;
    public Context appContext;

    /**
     * @param downloadControlEnable  设置是否需要控制下载状态
     */
    public static void setDownloadControlEnable(boolean downloadControlEnable) {
        // Each static setter catches Throwable, so if OuterValueTable cannot be loaded the call
        // only prints the error instead of crashing the caller.
        try {
            OuterValueTable.downloadControl = downloadControlEnable;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param clickConfirm  CLICK_CONFIRM_ALL_TIME = 4;                     表示在点击广告的时候可以弹出二次确认框，无论是否WIFI<br>
     *                      CLICK_CONFIRM_WITHOUT_WIFI = 1;                 表示在没有WIFI下点击广告可以弹出这次确认框<br>
     *                      CLICK_CONFIRM_WITH_DOWNLOAD = 2;                表示只有后台广告下载才可以弹出二次确认框<br>
     */
    public static void needConfirmClicked(int clickConfirm) {
        try {
            OuterValueTable.clickConfirmStatus = clickConfirm;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置策略id
     *
     * @param adxId 策略id
     */
    public static void setAdxId(String adxId) {
        try {
            OuterValueTable.adxId = adxId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置开屏广告是否开启缓存页
     *
     * @param enable 是否开启缓存页
     */

    public static void spreadCacheEnable(boolean enable) {
        try {
            OuterValueTable.cacheEnable = enable;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface InitCallback {
        public void success();

        public void fail();
    }

    public static InitSDKManager getInstance() {
        if (instance == null) {
            instance = new InitSDKManager();
        }
        return instance;
    }

    // 是否已经加载 Dex 文件
    // Check if dex file is loaded
    public final boolean isSdkAvailable() {
        boolean sdkAvailable = true;
        try {
            // 能正常读取 OuterValueTable 的值说明 adjar 可用，抛出异常则说明不可用
            // If OuterValueTable can be read, the ad jar is available.
            boolean infoBoolean = OuterValueTable.downloadControl;   // adjar正常，是否下载
        } catch (final Throwable e) {
            // 抛出异常，则说明 adjar 不可用
            sdkAvailable = false;
        }
        return sdkAvailable;
    }


    /**
     * Every path ends with exactly one callback call when a callback is given; a null callback is
     * allowed, and the outcome is then silent.
     */
    public void init(Context context, AdViewPrivacyConfig privacyConfig, InitCallback callback) {

        synchronized (InitSDKManager.instance) {

            AdViewUtils.setContext(context);
            if (privacyConfig == null) {
                privacyConfig = new AdViewPrivacyConfig.Builder().build();
            }

            OuterValueTable.config = privacyConfig;
            // Set before deleteOldDexFiles runs, since getLastVersion and saveLastVersion read
            // their preferences through appContext.
            appContext = context.getApplicationContext();
            String dexFileName = "ad_adview.jar";

            // Both directories come from getDir with MODE_PRIVATE, so the jar and its optimized
            // output live in app-private storage.
            File targetFile = new File(context.getDir("dex_load", Context.MODE_PRIVATE),
                    dexFileName);// 目标 Dex 文件
            File optimizedDirectory = context.getDir("dex", Context.MODE_PRIVATE);

            // The jar is copied and loaded only when the ad classes cannot be resolved; otherwise
            // init skips to the final check below.
            if (!isSdkAvailable()) {

                try {
                    deleteOldDexFiles(targetFile);
                    InputStream inputDexStream = context.getAssets().open(dexFileName);// 从 assets 路径读取 Dex 文件
                    if (null != inputDexStream) {
                        // A failed copy returns false rather than throwing, so it is reported here
                        // as a failure instead of by the catch below.
                        if (!copyStream(inputDexStream, targetFile.getAbsolutePath())) {// 将 Dex 文件复制到指定目录
                            if (null != callback)
                                callback.fail();
                            return;
                        }
                    } else {
                        if (null != callback)
                            callback.fail();
                        return;
                    }

                    // Any exception from loading propagates out of loadDexJar to the catch below,
                    // which reports fail.
                    loadDexJar(context, targetFile, optimizedDirectory);
                    if (null != callback)
                        callback.success();
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (null != callback)
                        callback.fail();
                    return;
                }
            }

            if (!isSdkAvailable()) {
                if (null != callback)
                    callback.fail();
            } else if (null != callback) {
                callback.success();
            }

        }

    }

    /**
     * Returns 0 when the key was never written or the preferences cannot be read, and
     * deleteOldDexFiles treats that as an old install.
     */
    public final int getLastVersion() {
        int version = 0;
        try {
            SharedPreferences sp = appContext.getSharedPreferences("sp_dex_info", Context.MODE_PRIVATE);
            version = sp.getInt("lastVersion", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    public final void saveLastVersion() {
        try {
            SharedPreferences sp = appContext.getSharedPreferences("sp_dex_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("lastVersion", 427);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void deleteOldDexFiles(File... files) {
        try {
            // Example: a first run reads 0, and since 0 < 427 it deletes any existing files and
            // stores 427; the next run reads 427, the test fails and nothing is deleted.
            boolean delete = getLastVersion() < 427;
            if (delete) {
                for (File file : files) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                saveLastVersion();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载 Dex 文件
     *
     * @param context      Context.
     * @param dexJarFile   包含 Dex 文件的 Jar
     * @param optimizedDir 优化 Dex 置的目录
     */
    public final void loadDexJar(final Context context, final File dexJarFile, final File optimizedDir) {
        ArrayList<File> additionalClassPathEntries = new ArrayList<File>();
        additionalClassPathEntries.add(dexJarFile);
        try {
            // The app's class loader becomes the parent, and no native library path is given.
            ClassLoader classLoader = context.getClassLoader();
            // 加载 Dex 文件
            DexClassLoader dexClassLoader = new DexClassLoader(
                    dexJarFile.getAbsolutePath(),
                    optimizedDir.getAbsolutePath(),
                    null,
                    classLoader);

            Resources resources = createAssetResources(context,
                    dexJarFile.getAbsolutePath());

            // 将 Dex 文件中的 class 注入到目标 app 的 classloader
            injectDexElements(dexClassLoader, context.getApplicationContext(), additionalClassPathEntries);

        } catch (final Throwable e) {
            throw e;
        }
    }

    // 从 Dex 文件创建 Resource 对象
    public final Resources createAssetResources(final Context context, final String dexJarAssetPath) {

        try {
            @SuppressWarnings("rawtypes")
            Class assetManagerClass = AssetManager.class;
            // AssetManager is created reflectively and addAssetPath, looked up by name, points it
            // at the jar; the new Resources reuses the host's display metrics and configuration.
            AssetManager assetManager = (AssetManager) assetManagerClass.newInstance();

            Method addAssetPathMethod = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            addAssetPathMethod.invoke(assetManager, dexJarAssetPath);
            Resources superResources = context.getResources();

            Resources resources = new Resources(assetManager,
                    superResources.getDisplayMetrics(),
                    superResources.getConfiguration());
            return resources;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 从输入流中复制文件
    public final boolean copyStream(InputStream input, String outPath) {
        boolean ret = false;
        FileOutputStream output = null;

        try {
            File file = new File(outPath);
            // FileOutputStream truncates any existing file at outPath, so each copy starts from an
            // empty file.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            output.close();
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closes the caller's input too, so the asset stream from init must not be reused
            // after this call; on error ret stays false and a partly written file may remain.
            closeQuietly(input);
            closeQuietly(output);
        }
        return ret;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 将 Dex 文件新增到 classloader
    public final void injectDexElements(ClassLoader appClassLoader, Context targetContext,
                                         ArrayList<File> additionalDexList) {
        // 1. 合并应用 classloader 与 dex classloader 的 dexElements
        ClassLoader systemClassLoader = targetContext.getClassLoader();
        // The parameter named appClassLoader receives the DexClassLoader from loadDexJar; the
        // target context's loader comes first in the merge, so the app's original entries stay
        // ahead of the jar's.
        Object dexElementsArray = mergeArray(
                getDexElements(getPathList(systemClassLoader)),
                getDexElements(getPathList(appClassLoader)));

        // 2. 将合并后的 dexElements 写回应用 classloader 的 pathList
        Object pathList = getPathList(systemClassLoader);
        // The merged array replaces dexElements on the app loader's pathList, so the jar's classes
        // become resolvable through the app's normal class loader.
        setFieldValue(pathList, pathList.getClass(), "dexElements",
                dexElementsArray);
    }

    public final Object getPathList(Object baseDexClassLoader) {
        try {
            // pathList is declared on BaseDexClassLoader, so the field is looked up there by name
            // rather than on the concrete loader class.
            return getFieldValue(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final Object getDexElements(Object pathList) {
        return getFieldValue(pathList, pathList.getClass(), "dexElements");
    }

    public final Object getFieldValue(Object obj, Class clazz, String fieldName) {
        try {
            Field f = null;

            try {
                // Falls back only one level, to the direct superclass; a field declared further up
                // throws, and the error is rethrown unchecked.
                f = clazz.getDeclaredField(fieldName);
            } catch (Throwable e) {
                f = clazz.getSuperclass().getDeclaredField(fieldName);
            }

            f.setAccessible(true);
            return f.get(obj);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void setFieldValue(Object obj, Class cl, String field,
                                      Object value) {
        try {
            // Unlike getFieldValue there is no superclass fallback, so cl must be the class that
            // declares the field.
            Field declaredField = cl.getDeclaredField(field);
            declaredField.setAccessible(true);
            declaredField.set(obj, value);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 数组拼接
    public static Object mergeArray(Object arrayLhs, Object arrayRhs) {
        // The result takes its element type from the left array, and both arguments must be
        // arrays. Example: lengths 2 and 3 give a length-5 result where indexes 0 and 1 copy the
        // left array and index 3 reads right[3 - 2] = right[1].
        Class<?> componentType = arrayLhs.getClass().getComponentType();
        int lhsLength = Array.getLength(arrayLhs);
        int rhsLength = Array.getLength(arrayRhs);
        int totalLength = lhsLength + rhsLength;
        Object result = Array.newInstance(componentType, totalLength);

        // 拷贝数组
        int index = 0;
        while (index < totalLength) {
            if (index < lhsLength) {
                Array.set(result, index, Array.get(arrayLhs, index));
            } else {
                Array.set(result, index, Array.get(arrayRhs, index - lhsLength));
            }
            index++;
        }
        return result;
    }

    public String getSdkVersion() {
        // Converts AdViewUtils.VERSION_2 to a String by concatenation.
        return "" + AdViewUtils.VERSION_2;
    }

    public void destroy() {
        // Only clears the static reference; the next getInstance call creates a fresh object with
        // no appContext until init runs again.
        instance = null;
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException at each call site, so
        // checked exceptions pass without a throws clause. The RuntimeException return type lets
        // callers write throw sneakyThrow(e), which tells the compiler the path ends there.
        throw (T) thrown;
    }

}
