/*
 * Declares a strategy for choosing from parsed VAST data: which creatives to keep, which media
 * file to play and which companion ad to show.
 */
package com.quadalio;

import com.quadalio.ad.view.video.vast.model.VASTCompanionAd;
import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTMediaFile;

import java.util.ArrayList;
import java.util.List;

public interface VastPicker {
    ArrayList<VASTCreative> pickCreative(ArrayList<VASTCreative> creatives);

    VASTMediaFile pickVideo(List<VASTMediaFile> mediaFiles);

    VASTCompanionAd pickCompanion(List<VASTCompanionAd> companionAds);
}
