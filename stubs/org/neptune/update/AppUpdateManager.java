// Stand-in for the Neptune app-update SDK (installs other apps' updates; not rebuilt): nothing can be installed here.
package org.neptune.update;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {

    public final Context context;
    public final List<String> pendingApps = new ArrayList<String>();

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public boolean canUpdate(String packageName) {
        return false;
    }

    public void update(String packageName) {
        Log.i("Neptune", "no update source for " + packageName);
    }
}
