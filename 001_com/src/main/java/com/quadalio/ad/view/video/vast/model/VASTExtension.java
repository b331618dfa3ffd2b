package com.quadalio.ad.view.video.vast.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Ky_* values of a VAST ad's Extension (end card, icon, download and deep-link urls), and the
 * index of the creative being played.
 */
public class VASTExtension implements Serializable {
    private final HashMap<String, String> values = new HashMap<>();
    private int playIndex;

    public void put(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}
