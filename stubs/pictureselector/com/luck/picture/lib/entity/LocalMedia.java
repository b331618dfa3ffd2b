// Stands in for PictureSelector v3's LocalMedia (com.luck.picture.lib.entity): a picked file, its
// copy in the app's cache, and its cropped and compressed forms.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String realPath;
    private String cutPath;
    private String compressPath;
    private boolean cut;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
        this.cut = cutPath != null;
    }

    public boolean isCut() {
        return cut;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /** The newest form of the file: compressed, else cropped, else the copy. */
    public String getAvailablePath() {
        return compressed ? compressPath : cut ? cutPath : realPath;
    }
}
