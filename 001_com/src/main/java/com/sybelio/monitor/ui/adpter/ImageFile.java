package com.sybelio.monitor.ui.adpter;

import java.io.File;

/**
 * A saved picture or video of the album. Ordered newest first, then by path, so a sorted set
 * keeps distinct files apart.
 */
public class ImageFile implements Comparable<ImageFile> {
    public final File file;
    public final String path;
    public final String fileName;
    public final boolean isImage;

    public ImageFile(File file) {
        this.file = file;
        this.path = file.getAbsolutePath();
        this.fileName = file.getName();
        String lower = fileName.toLowerCase();
        this.isImage = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    @Override
    public int compareTo(ImageFile o) {
        int byTime = Long.compare(o.file.lastModified(), file.lastModified());
        return byTime != 0 ? byTime : path.compareTo(o.path);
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
