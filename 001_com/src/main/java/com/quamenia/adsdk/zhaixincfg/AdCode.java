/*
 * Describes one ad request: the slot id, how many ads, orientation, accepted image and
 * express-view sizes, mute flag, refresh duration and timeout. Builder gathers the values and
 * build() copies them into a new AdCode. userId and ext have no fields of their own and are placed
 * only in the extra map, under the keys "userId" and "ext".
 */
package com.quamenia.adsdk.zhaixincfg;

import java.util.HashMap;

public class AdCode {

  private String codeId;
  private int adCount;
  private int orientation;
  private int imgAcceptedWidth;
  private int imgAcceptedHeight;
  private float expressViewAcceptedWidth;
  private float expressViewAcceptedHeight;
  private boolean isMute = true;
  /**
   * Created once per instance and never replaced; build() always puts both "userId" and "ext" into
   * it, with null values if they were never set, which HashMap allows.
   */
  private final HashMap<String, Object> extMap = new HashMap<>();
  /**
   * Zero is the default for both refreshDuration and timeOut when the Builder setter is not
   * called.
   */
  private int refreshDuration = 0;
  private int timeOut = 0;

  public AdCode() {

  }

  public int getAdCount() {
    return adCount;
  }

  public String getCodeId() {
    return codeId;
  }

  public float getExpressViewAcceptedHeight() {
    return expressViewAcceptedHeight;
  }

  public float getExpressViewAcceptedWidth() {
    return expressViewAcceptedWidth;
  }

  /**
   * Returns the live map rather than a copy, so a caller's put or remove changes this AdCode's
   * extra data.
   */
  public HashMap<String, Object> getExtraMap() {
    return extMap;
  }

  public int getImgAcceptedHeight() {
    return imgAcceptedHeight;
  }

  public int getImgAcceptedWidth() {
    return imgAcceptedWidth;
  }

  public boolean getMute() {
    return isMute;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getRefreshDuration() {
    return refreshDuration;
  }

  public int getTimeOut() {
    return timeOut;
  }

  /**
   * Holds two more values than AdCode has fields; build() routes ext and userId into the extra
   * map.
   */
  public static class Builder {

    private String ext;
    private String userId;
    private String codeId;
    private int adCount;
    private int orientation;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private boolean isMute = true;
    private int refreshDuration = 0;
    private int timeOut = 0;

    public Builder() {
    }

    /**
     * Each call makes a new AdCode with its own map, so the builder can be reused without the
     * results sharing extra data.
     */
    public AdCode build() {
      AdCode adCode = new AdCode();
      adCode.codeId = this.codeId;
      adCode.adCount = this.adCount;
      adCode.orientation = this.orientation;
      adCode.imgAcceptedWidth = this.imgAcceptedWidth;
      adCode.imgAcceptedHeight = this.imgAcceptedHeight;
      adCode.expressViewAcceptedWidth = this.expressViewAcceptedWidth;
      adCode.expressViewAcceptedHeight = this.expressViewAcceptedHeight;
      adCode.isMute = this.isMute;
      adCode.extMap.put("userId", userId);
      adCode.extMap.put("ext", ext);
      adCode.refreshDuration = refreshDuration;
      adCode.timeOut = timeOut;
      return adCode;
    }

    public Builder setAdCount(int count) {
      this.adCount = count;
      return this;
    }

    public Builder setCodeId(String codeId) {
      this.codeId = codeId;
      return this;
    }

    /**
     * Express-view size is taken as floats, while setImgAcceptedSize takes ints.
     */
    public Builder setExpressViewAcceptedSize(float width, float height) {
      this.expressViewAcceptedWidth = width;
      this.expressViewAcceptedHeight = height;
      return this;
    }

    public Builder setExt(String extra) {
      this.ext = extra;
      return this;
    }

    public Builder setImgAcceptedSize(int width, int height) {
      this.imgAcceptedWidth = width;
      this.imgAcceptedHeight = height;
      return this;
    }

    @Deprecated
    public Builder setMute(boolean isMute) {
      this.isMute = isMute;
      return this;
    }

    /**
     * Stores any int; an unset orientation stays 0, which is neither Orientation.VERTICAL (1) nor
     * HORIZONTAL (2).
     */
    public Builder setOrientation(int orientation) {
      this.orientation = orientation;
      return this;
    }

    @Deprecated
    public Builder setRefreshDuration(int refreshDuration) {
      this.refreshDuration = refreshDuration;
      return this;
    }

    public Builder setTimeOut(int timeOut) {
      this.timeOut = timeOut;
      return this;
    }

    public Builder setUserId(String userId) {
      this.userId = userId;
      return this;
    }
  }

  public interface Orientation {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
  }
}
