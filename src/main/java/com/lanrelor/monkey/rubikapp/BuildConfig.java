package com.lanrelor.monkey.rubikapp;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.hospital.app";
  public static final String buildType = "release";
  public static final String flavor = "app";
  public static final int versionCode = 10001;
  public static final String versionName = "1.0.0";
  public static final String  gitCommit = "030d9dd";
  public static final long buildTime = 1522823104;
}
