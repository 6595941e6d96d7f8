package com.prinevik.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prinevik.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.1.6";
  public static final int VERSION_CODE = 30106;
}
