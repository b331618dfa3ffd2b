/*
 * Read-only disclosure data for an advertised app: name, package size as a long, version,
 * developer, ICP number, permissions as text, map or URL, and description and privacy URLs.
 */
package com.quamenia.adsdk.zhaixininter;

import java.util.Map;

public interface NativeADAppMiitInfo {

  String getAppName();

  long getAppPackageSize();

  String getAppVersion();

  String getDescriptionUrl();

  String getDeveloperName();

  String getIcpNumber();

  String getPermissionsInfo();

  Map<String, String> getPermissionsMap();

  String getPermissionsUrl();

  String getPrivacyUrl();
}
