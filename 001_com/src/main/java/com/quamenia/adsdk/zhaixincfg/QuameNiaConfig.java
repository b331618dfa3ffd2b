/*
 * Carries the SDK start-up settings: app id, channel id, a CustomController, direct-download
 * network types, the limit-personal-ads flag and a user-supplied extra map. Builder's public
 * fields can be set directly or through its chained methods, and build() copies them field by
 * field into a new config that exposes only getters.
 */
package com.quamenia.adsdk.zhaixincfg;

import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;

import java.util.Map;

public class QuameNiaConfig {

  private String appId;
  private String channelId;
  private CustomController controller;
  private int[] directDownloadNetworkTypes;
  private boolean limitPersonAds = false;
  private Map<String, Object> extraUserDataMap;

  public QuameNiaConfig() {
  }

  public String getAppId() {
    return appId;
  }

  @Deprecated
  public String getChannelId() {
    return channelId;
  }

  public CustomController getCustomController() {
    return controller;
  }

  @Deprecated
  public int[] getDirectDownloadNetworkTypes() {
    return directDownloadNetworkTypes;
  }

  /**
   * 获取用户额外添加的数据
   */
  public Map<String, Object> getExtraUserData() {
    return extraUserDataMap;
  }

  public boolean isLimitPersonalAds() {
    return limitPersonAds;
  }

  /**
   * The fields are public, so a caller may assign them directly; build() reads whatever they hold
   * at that moment.
   */
  public static class Builder {

    public String appId;
    public CustomController controller;
    public String channelId;
    /**
     * Stays null unless directDownloadNetworkType is called.
     */
    public int[] directDownloadNetworkTypes = null;
    public boolean limitPersonalAds = false;
    public Map<String, Object> extraUserDataMap;

    public Builder() {

    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    /**
     * Copies references only: the network-type array and the extra-data map are shared with the
     * caller, so later changes to them show through the built config.
     */
    public QuameNiaConfig build() {
      QuameNiaConfig config = new QuameNiaConfig();
      config.appId = this.appId;
      config.controller = this.controller;
      config.channelId = this.channelId;
      config.directDownloadNetworkTypes = this.directDownloadNetworkTypes;
      config.limitPersonAds = this.limitPersonalAds;
      config.extraUserDataMap = this.extraUserDataMap;
      return config;
    }

    @Deprecated
    public Builder channelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder customController(CustomController controller) {
      this.controller = controller;
      return this;
    }

    /**
     * Called with no arguments, varargs yields an empty array, not null, which differs from never
     * calling it.
     */
    @Deprecated
    public Builder directDownloadNetworkType(int... networkType) {
      this.directDownloadNetworkTypes = networkType;
      return this;
    }

    /**
     * Stored as limitPersonalAds here and passed to the config field limitPersonAds.
     */
    public Builder limitPersonalAds(boolean limitPersonalAds) {
      this.limitPersonalAds = limitPersonalAds;
      return this;
    }

    /**
     * @param extraUserDataMap 用户额外的数据
     */
    public Builder setExtraUserData(Map<String, Object> extraUserDataMap) {
      this.extraUserDataMap = extraUserDataMap;
      return this;
    }
  }
}
