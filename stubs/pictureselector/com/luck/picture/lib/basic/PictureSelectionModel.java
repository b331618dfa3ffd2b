// Stands in for PictureSelector v3's PictureSelectionModel (com.luck.picture.lib.basic): the
// settings of one selection; forResult opens the gallery.
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionModel {
    final PictureSelector selector;
    final int mimeType;
    ImageEngine imageEngine;
    CropFileEngine cropEngine;
    CompressFileEngine compressEngine;
    int selectionMode = SelectModeConfig.SINGLE;
    boolean displayCamera = true;
    boolean previewImage = true;
    boolean cameraRotateImage = true;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel isDisplayCamera(boolean display) {
        this.displayCamera = display;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        this.previewImage = preview;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel isCameraRotateImage(boolean rotate) {
        this.cameraRotateImage = rotate;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    /** Opens the gallery; the answer comes to onActivityResult under this request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(SelectMimeType.toMimePattern(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == SelectModeConfig.MULTIPLE);
        PictureSelector.pending = this;
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
