/*
 * Compile-time constants for the default build: release, non-debug, version 240 named v2.40, with
 * the ad and tracking flags both true. Because these are static final primitives and strings,
 * their values are inlined into the code that uses them.
 */
package app.settings;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.em.ads";
  @Deprecated public static final String APPLICATION_ID_DEPRECATED = "com.em.ads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 240;
  public static final String VERSION_NAME = "v2.40";
  public static final boolean IS_AD_ENABLED = true;
  public static final boolean IS_TRACKING_ENABLED = true;
}
