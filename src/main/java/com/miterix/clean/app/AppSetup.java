package com.miterix.clean.app;

import android.app.Application;

import com.lanvavik.launcher.core.AppLooperHolder;

/**
 * App-level set-up run by BoosterApplication.onCreate once the version is known: the build stamp
 * and the stat counter's context.
 */
public final class AppSetup {

    public static void init(Application app) {
        AppConfig.pendingPath = AppInfo.versionName;
        AppLooperHolder.context = app.getApplicationContext();
    }
}
