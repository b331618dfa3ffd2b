/*
 * Compile-time constants for the china build: release, non-debug, with its own application id and
 * version 240, named v2.40.
 */
package app.flavor.china;

public final class ChinaBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.em.ads.china";
  @Deprecated public static final String APPLICATION_ID_DEPRECATED = "com.em.ads.china";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 240;
  public static final String VERSION_NAME = "v2.40";
}
