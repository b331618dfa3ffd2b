package com.quadalio.ad.view.video.vast.model;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * One MediaFile of a Linear creative: its url (the element's text), MIME type and size.
 */
public class VASTMediaFile implements Serializable {
    private String value;
    private String type;
    private BigInteger width = BigInteger.ZERO;
    private BigInteger height = BigInteger.ZERO;
    private String delivery;
    private BigInteger bitrate;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigInteger getWidth() {
        return width;
    }

    public void setWidth(BigInteger width) {
        this.width = width;
    }

    public BigInteger getHeight() {
        return height;
    }

    public void setHeight(BigInteger height) {
        this.height = height;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public BigInteger getBitrate() {
        return bitrate;
    }

    public void setBitrate(BigInteger bitrate) {
        this.bitrate = bitrate;
    }
}
