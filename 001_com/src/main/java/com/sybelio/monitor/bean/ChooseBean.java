package com.sybelio.monitor.bean;

/**
 * One choice of a pop-up menu: its icon and text.
 */
public class ChooseBean {
    private final int imgId;
    private final String text;

    public ChooseBean(int imgId, String text) {
        this.imgId = imgId;
        this.text = text;
    }

    public int getImgID() {
        return imgId;
    }

    public String getText() {
        return text;
    }
}
