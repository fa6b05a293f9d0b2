package com.belreza.app.daoaifamily;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belreza.app.daoaifamily";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10200;
  public static final String VERSION_NAME = "V1.2.0";
  // SDK版本编码
  public static final int sdkVersionCode = 10200;
  // SDK版本名
  public static final String sdkVersionName = "V1.2.0";
}
