package com.mitara.mitara_at_kasse_20;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitara.mitara_at_kasse_20";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.42";
  public static final int VERSION_CODE = 54200;
}
