package com.cylavio.world;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cylavio.world";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Play_Store";
  public static final int VERSION_CODE = 612;
  public static final String VERSION_NAME = "6.1.2";
  // Fields from build type: release
  public static final boolean IS_BETA = false;
  // Fields from product flavor: Play_Store
  public static final boolean IS_AMAZON_APP = false;
}
