// Stands in for OkGo 3.x com.lzy.okgo.callback.FileCallback: saves the body to a file, reporting progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String name = destFileName;
        if (TextUtils.isEmpty(name)) name = fileNameOf(response, url);
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new StorageException("cannot create " + folder);
        }
        File file = new File(folder, name);
        ResponseBody body = response.body();
        if (body == null) throw HttpException.NET_ERROR();
        Progress progress = new Progress();
        progress.url = url;
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.folder = folder.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        long start = System.currentTimeMillis();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            long lastPost = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100 || progress.currentSize == progress.totalSize) {
                    lastPost = now;
                    postProgress(progress, start, now);
                }
            }
            out.flush();
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            response.close();
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        progress.status = Progress.FINISH;
        postProgress(progress, start, System.currentTimeMillis());
        return file;
    }

    private void postProgress(Progress progress, long start, long now) {
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        long took = Math.max(1, now - start);
        progress.speed = progress.currentSize * 1000 / took;
        Progress copy = progress.copy();
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(copy));
    }

    private static String fileNameOf(okhttp3.Response response, String url) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                if (!name.isEmpty()) return name;
            }
        }
        String path = response.request().url().encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        return name;
    }
}
