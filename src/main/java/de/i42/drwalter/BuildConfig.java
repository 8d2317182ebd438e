package de.i42.drwalter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.i42.petcomundo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "petcomundoLive";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0-petcomundo-live";
  // Field from product flavor: petcomundo
  public static final String FLAVOR_brand = "petcomundo";
  // Field from build type: live
  public static final String FLAVOR_buildType = "live";
}
