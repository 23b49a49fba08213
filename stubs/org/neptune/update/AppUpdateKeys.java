// Stand-in for the Neptune update SDK's per-app prefs file names.
package org.neptune.update;

public final class AppUpdateKeys {

    public static String prefName(String packageName) {
        return "AppUpdate_" + packageName;
    }
}
