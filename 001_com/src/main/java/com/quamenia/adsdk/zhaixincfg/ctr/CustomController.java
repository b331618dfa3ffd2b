/*
 * Gives QuameNiaController a base with a default for all eighteen of its methods: every isCanUse
 * or isCanRead check returns true and every value getter returns null. No method is abstract, so a
 * subclass overrides only what it must restrict or supply. With these defaults each permission
 * reports allowed while the matching value stays null.
 */
package com.quamenia.adsdk.zhaixincfg.ctr;

import java.util.List;

public abstract class CustomController implements QuameNiaController {

  @Override
  public boolean isCanUseLocation() {
    return true;
  }

  /**
   * Returns null even though isCanUseLocation reports true, so a caller gets a permission with no
   * location data unless a subclass overrides both.
   */
  @Override
  public QuameNiaLocation getLocation() {
    return null;
  }

  @Override
  public boolean isCanUsePhoneState() {
    return true;
  }

  @Override
  public String getImei() {
    return null;
  }

  @Override
  public boolean isCanUseWifiState() {
    return true;
  }

  @Override
  public String getMacAddress() {
    return null;
  }

  @Override
  public boolean isCanUseAndroidId() {
    return true;
  }

  @Override
  public String getAndroidId() {
    return null;
  }

  @Override
  public boolean isCanUseStoragePermission() {
    return true;
  }

  @Override
  public boolean isCanReadInstalledPackages() {
    return true;
  }

  @Override
  public List<String> getInstalledPackages() {
    return null;
  }

  @Override
  public boolean isCanUseOaid() {
    return true;
  }

  @Override
  public String getOaid() {
    return null;
  }

  @Override
  public boolean isCanUseIp() {
    return true;
  }

  @Override
  public String getIp() {
    return null;
  }

  @Override
  public boolean isCanUsePermissionRecordAudio() {
    return true;
  }

  @Override
  public boolean isCanUseNetworkState() {
    return true;
  }

  @Override
  public boolean isCanUseSensorManager() {
    return true;
  }
}
