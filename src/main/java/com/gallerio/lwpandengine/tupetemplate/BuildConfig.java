package com.gallerio.lwpandengine.tupetemplate;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tupe.fractal.live.wallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fractalLiveWallpaper";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "2.1";
}
