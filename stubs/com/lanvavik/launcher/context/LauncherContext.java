// Stand-in for the launcher library's LauncherContext: the application context it works with.
package com.lanvavik.launcher.context;

import android.content.Context;

public final class LauncherContext {

    public static Context appContext;
}
