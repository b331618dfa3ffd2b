package com.quadalio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quadalio.VastPicker;
import com.quadalio.ad.view.video.vast.model.VASTCompanionAd;
import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTMediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks what a VAST ad plays: every creative with media, the mp4 (else any video or html) media
 * file whose area is nearest the screen's, and the first companion.
 */
public class DefaultMediaPicker implements VastPicker {
    private final int screenArea;

    public DefaultMediaPicker(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenArea = dm.widthPixels * dm.heightPixels;
    }

    @Override
    public ArrayList<VASTCreative> pickCreative(ArrayList<VASTCreative> creatives) {
        ArrayList<VASTCreative> picked = new ArrayList<>();
        for (VASTCreative creative : creatives) {
            if (creative.getMediaFiles() != null && !creative.getMediaFiles().isEmpty()) {
                picked.add(creative);
            }
        }
        return picked;
    }

    @Override
    public VASTMediaFile pickVideo(List<VASTMediaFile> mediaFiles) {
        VASTMediaFile best = null;
        long bestScore = Long.MAX_VALUE;
        for (VASTMediaFile file : mediaFiles) {
            String type = file.getType() == null ? "" : file.getType();
            int rank = type.equals("video/mp4") ? 0 : type.startsWith("video/") ? 1 : type.matches("text/.*(?i)(html)") ? 2 : -1;
            if (rank < 0 || file.getValue() == null) {
                continue;
            }
            long area = file.getWidth().longValue() * file.getHeight().longValue();
            long score = rank * 1_000_000_000L + Math.abs(area - screenArea);
            if (score < bestScore) {
                bestScore = score;
                best = file;
            }
        }
        return best;
    }

    @Override
    public VASTCompanionAd pickCompanion(List<VASTCompanionAd> companionAds) {
        return companionAds == null || companionAds.isEmpty() ? null : companionAds.get(0);
    }
}
