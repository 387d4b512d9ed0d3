package com.velrerel.dronecontrolsys;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrerel.dronecontrolsys";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "partnerbrand";
  public static final int VERSION_CODE = 246;
  public static final String VERSION_NAME = "2.4.6.241010";
    public static final boolean IS_TEST_BUILD = false;
}
