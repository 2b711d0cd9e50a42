package com.fentabex.redo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.fentabex.redo";
  public static final String FLAVOR = "releaseCandidate";
  public static final int VERSION_CODE = 140000;
  public static final String VERSION_NAME = "9.8";
  public static final String RELEASE_STAGE = "production";
  public static final String KAHUNA_ENVIRONMENT = "production";
  public static final boolean IS_LOGGING_TO_CONSOLE = false;
  public static final boolean IS_LOGGING_CRASHES = true;
  public static final boolean IS_LOGGING_TO_TOAST = false;
  public static final boolean IS_LOGGING_KAHUNA = false;
  public static final boolean IS_TRACKING_STATISTICS = true;
  public static final boolean IS_LOGGING_WS = false;
  public static final String TITLE_SUFFIX = "";
}
