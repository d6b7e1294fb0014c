package com.fenvorix.app.tally;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvorix.app.tally";
  public static final String BUILD_TYPE = "release";
  public static final String ENV = "";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.6.3";
  public static final String HOST = "counter.example";
  public static final boolean HTTP_LOG_ENABLED = false;
}
