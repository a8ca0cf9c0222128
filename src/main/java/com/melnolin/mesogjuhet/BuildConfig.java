package com.melnolin.mesogjuhet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melnolin.mesogreqisht";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Meso_Greqisht";
  public static final int VERSION_CODE = 53;
  public static final String VERSION_NAME = "2.0.6";
}
