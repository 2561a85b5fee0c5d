package com.zalribex.ismygym;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalribex.ismygym.actitudfit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "actitudfit";
  public static final int VERSION_CODE = 41062;
  public static final String VERSION_NAME = "4.10.62";
  public static final String URL_API = "https://www.sample-host.example/api/6-11/";
  public static final String VARIANT_PROJECT = "ISMYGYM";
  public static final String CENTER_URL = "www";
  public static final int FRANCHISE_ID = 2;
  public static final boolean RESTRICT_FUNCTIONS = false;
  public static final boolean IS_MY_GYM = true;
  public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
}
