package com.solvitro.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solvitro.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SolviTro";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from build type: release
  public static final boolean LOG_DEBUE = false;
}
