package com.quamenia.adsdk.zhaixincfg.ctr;

import java.util.List;

/**
 * The host app decides here which device data may be used. Each getter is meant to be read only
 * when its paired check is true. Storage, audio, network and sensor have a check but no getter.
 */
public interface QuameNiaController {

  /**
   * 是否可使用定位信息
   */
  boolean isCanUseLocation();

  /**
   * 定位相关信息
   * 仅在 {@link #isCanUseLocation()} 返回 {@code true} 时可用
   */
  QuameNiaLocation getLocation();

  /**
   * 是否可使用手机信息
   */
  boolean isCanUsePhoneState();

  /**
   * 设备信息
   * 仅在 {@link #isCanUsePhoneState()} 返回 {@code true} 时可用
   */
  String getImei();

  /**
   * 是否可使用WifiManager
   */
  boolean isCanUseWifiState();

  /**
   * @return Mac地址
   * 仅在 {@link #isCanUseWifiState()} 返回 {@code true} 时可用
   */
  String getMacAddress();

  /**
   * 是否可使用AndroidId
   */
  boolean isCanUseAndroidId();

  /**
   * @return AndroidId
   * 仅在 {@link #isCanUseAndroidId()} 返回 {@code true} 时可用
   */
  String getAndroidId();

  /**
   * 是否可使用存储权限
   */
  boolean isCanUseStoragePermission();

  /**
   * 是否可获取应用列表
   */
  boolean isCanReadInstalledPackages();

  /**
   * 获取应用列表
   * 仅在 {@link #isCanReadInstalledPackages()} 返回 {@code true} 时可用
   */
  List<String> getInstalledPackages();


  /**
   * 是否允许使用oaid
   */
  boolean isCanUseOaid();

  /**
   * 获取oaid
   * 仅在 {@link #isCanUseOaid()} 返回 {@code true} 时可用
   */
  String getOaid();

  /**
   * 是否允许使用ip
   */
  boolean isCanUseIp();

  /**
   * This is the getter for isCanUseIp. CustomController returns null here.
   */
  String getIp();

  /**
   * 返回 true 则允许使用
   */
  boolean isCanUsePermissionRecordAudio();

  /**
   * 返回 true 则允许使用
   */
  boolean isCanUseNetworkState();

  /**
   * 是否允许 SDK 使用传感器数据
   */
  boolean isCanUseSensorManager();
}
