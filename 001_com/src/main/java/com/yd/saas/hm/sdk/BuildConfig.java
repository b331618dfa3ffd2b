package com.yd.saas.hm.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yd.saas.hm.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 26101211;
  public static final String VERSION_NAME = "2.1.0.25";
  public static final String proAssetFileName = "adbid_adx_2.0.43";
  public static final boolean proAssetLegacyPlain = false;
  public static final String proCloudDownloadUrl = "https://cdn.adsdk.example/sdk/adx/adbid_adx_2.0.43.zip";
  public static final String proMd5 = "f75b51d6b490c693c333852813d09b8d";
  public static final String proFileName = "adbid_adx_2.0.43.zip";
  public static final String proClassName = "com.yd.saas.hm.platform.adapters.LMPlatformAdapter";
  public static final String proModuleName = "adbid_adx";
  public static final String proVersion = "2.0.43";
  public static final String vendorRouteLibName = "adbid_vendor_route";
  public static final String ADX_VERSION_NAME = "2.0.43";
  public static final int ADX_VERSION_CODE = 26101211;
}
