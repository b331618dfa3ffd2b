package com.quadalio.ad.view.video.vast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One Linear creative: duration, skip offset, media files, tracking events, clicks, and the video
 * picked for it with its download state.
 */
public class VASTCreative implements Serializable {
    private String duration;
    private String skipOffset;
    private ArrayList<VASTMediaFile> mediaFiles = new ArrayList<>();
    private final HashMap<String, List<String>> trackings = new HashMap<>();
    private String clickThrough;
    private final List<String> clickTrackings = new ArrayList<>();
    private String pickedVideoUrl;
    private String pickedVideoType;
    private String pickedVideoPath;
    private int pickedVideoWidth;
    private int pickedVideoHeight;
    private boolean ready;
    private boolean failed;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** Duration in seconds, from the VAST "HH:MM:SS(.mmm)" form; -1 when absent or malformed. */
    public double getDurationSeconds() {
        return VASTModel.parseTime(duration);
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public void setSkipOffset(String skipOffset) {
        this.skipOffset = skipOffset;
    }

    public ArrayList<VASTMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<VASTMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    /** Tracking urls by event name (start, firstQuartile, midpoint, thirdQuartile, complete, ...). */
    public HashMap<String, List<String>> getTrackings() {
        return trackings;
    }

    public void addTracking(String event, String url) {
        List<String> urls = trackings.get(event);
        if (urls == null) {
            urls = new ArrayList<>();
            trackings.put(event, urls);
        }
        urls.add(url);
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public String getPickedVideoUrl() {
        return pickedVideoUrl;
    }

    public void setPickedVideoUrl(String pickedVideoUrl) {
        this.pickedVideoUrl = pickedVideoUrl;
    }

    public String getPickedVideoType() {
        return pickedVideoType;
    }

    public void setPickedVideoType(String pickedVideoType) {
        this.pickedVideoType = pickedVideoType;
    }

    public String getPickedVideoPath() {
        return pickedVideoPath;
    }

    public void setPickedVideoPath(String pickedVideoPath) {
        this.pickedVideoPath = pickedVideoPath;
    }

    public int getPickedVideoWidth() {
        return pickedVideoWidth;
    }

    public void setPickedVideoWidth(int pickedVideoWidth) {
        this.pickedVideoWidth = pickedVideoWidth;
    }

    public int getPickedVideoHeight() {
        return pickedVideoHeight;
    }

    public void setPickedVideoHeight(int pickedVideoHeight) {
        this.pickedVideoHeight = pickedVideoHeight;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
