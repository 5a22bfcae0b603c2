package com.syvazo.dinsaferpush;

public final class BuildConfig {
  private static String applicationId = "com.syvazo.dinsaferpush";
  private static String buildType = "release";
  private static String flavor = "";
  private static int versionCode = 1;
  private static String versionName = "1.0";
  private static boolean debug;
}
