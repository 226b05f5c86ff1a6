package com.lordevia.HowMuch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.HowMuch.IslamabadChicken";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://www.store.example";
  public static final int PER_PAGE = 50;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "2.3.8";
}
