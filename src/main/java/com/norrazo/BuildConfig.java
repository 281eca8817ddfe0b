package com.norrazo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrazo";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.9.6";
  public static final int VERSION_CODE = 799;
  public static final String DATA_PATH = "//norrazo";
  public static final String DB_PATH = "/data/com.norrazo/databases/";
  public static final String SWANN_CLOUD_USER_ROOT_URL = "https://account.vendor.example/";
  public static final String SWANN_CLOUD_DEVICE_ROOT_URL = "https://system.vendor.example/";
  public static final String RENBERIX_PUBLIC_API_KEY = "RENBERIX_PUBLIC_API_KEY_PLACEHOLDER";
}
