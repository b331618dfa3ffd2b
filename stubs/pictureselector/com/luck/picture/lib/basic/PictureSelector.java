// Stands in for PictureSelector v3's PictureSelector (com.luck.picture.lib.basic): opens the
// phone's own gallery for one picture; the result, read with obtainSelectorList, is copied into
// the cache and cropped and compressed by the engines given.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;
    /** The last selection's settings, read back when its result arrives. */
    static PictureSelectionModel pending;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The pictures a selection's result holds, copied, cropped and compressed; empty when none. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (data == null || data.getData() == null || pending == null) {
            return list;
        }
        Context context = pending.selector.activity;
        File dir = PictureFileUtils.getCacheDir(context);
        Uri uri = data.getData();
        File copy = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return list;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return list;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        media.setRealPath(copy.getAbsolutePath());
        String current = copy.getAbsolutePath();
        if (pending.cropEngine != null) {
            String cut = pending.cropEngine.onStartCrop(context, current, dir.getAbsolutePath());
            if (cut != null && !cut.isEmpty()) {
                media.setCutPath(cut);
                current = cut;
            }
        }
        if (pending.compressEngine != null) {
            media.setCompressPath(pending.compressEngine.onStartCompress(context, current, dir.getAbsolutePath()));
        }
        list.add(media);
        return list;
    }
}
