package com.sybelio.monitor.ui.adpter;

import java.io.File;

/**
 * A saved picture or video in the gallery lists. Files order by their path, newest name first, so
 * they can be kept in a TreeSet.
 */
public class ImageFile implements Comparable<ImageFile> {
    public String fileName;
    public String path;
    public File file;
    public boolean isImage;

    public ImageFile(File file) {
        this.file = file;
        this.fileName = file.getName();
        this.path = file.getAbsolutePath();
        this.isImage = fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".png");
    }

    @Override
    public int compareTo(ImageFile other) {
        return other.path.compareTo(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageFile && ((ImageFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
