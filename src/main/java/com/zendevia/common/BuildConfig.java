package com.zendevia.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zendevia.common";
  public static final String BUILD_TYPE = "release";
  public static final String FIREWORK_SDK_VERSION = "6.12.2";
}
