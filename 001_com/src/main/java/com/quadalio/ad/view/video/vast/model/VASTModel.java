package com.quadalio.ad.view.video.vast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One parsed VAST ad: impressions, errors, its creatives and companions, its extension, and for a
 * Wrapper the url of the next document.
 */
public class VASTModel implements Serializable {
    private String adId;
    private String adSystem;
    private String adTitle;
    private final List<String> impressions = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private ArrayList<VASTCreative> creativeList = new ArrayList<>();
    private ArrayList<VASTCreative> appropriateCreative;
    private ArrayList<VASTCompanionAd> companionAdList = new ArrayList<>();
    private VASTExtension extensionBean;
    private String wrapperUrl;
    private Boolean vaild = Boolean.TRUE;

    /** Seconds of a VAST time "HH:MM:SS" or "HH:MM:SS.mmm"; -1 when absent or malformed. */
    public static double parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public List<String> getErrors() {
        return errors;
    }

    public ArrayList<VASTCreative> getCreativeList() {
        return creativeList;
    }

    public void setCreativeList(ArrayList<VASTCreative> creativeList) {
        this.creativeList = creativeList;
    }

    public ArrayList<VASTCreative> getAppropriateCreative() {
        return appropriateCreative;
    }

    public void setAppropriateCreative(ArrayList<VASTCreative> appropriateCreative) {
        this.appropriateCreative = appropriateCreative;
    }

    public ArrayList<VASTCompanionAd> getCompanionAdList() {
        return companionAdList;
    }

    public VASTExtension getExtensionBean() {
        return extensionBean;
    }

    public void setExtensionBean(VASTExtension extensionBean) {
        this.extensionBean = extensionBean;
    }

    public String getWrapperUrl() {
        return wrapperUrl;
    }

    public void setWrapperUrl(String wrapperUrl) {
        this.wrapperUrl = wrapperUrl;
    }

    public boolean isWrapper() {
        return wrapperUrl != null;
    }

    public Boolean getVaild() {
        return vaild;
    }

    public void setVaild(Boolean vaild) {
        this.vaild = vaild;
    }
}
