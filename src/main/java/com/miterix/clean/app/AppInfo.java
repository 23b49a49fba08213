package com.miterix.clean.app;

/**
 * The running app's version, set by BoosterApplication.onCreate.
 */
public final class AppInfo {
    public static String versionName;
    public static int versionCode;
}
