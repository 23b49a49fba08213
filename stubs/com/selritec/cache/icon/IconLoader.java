// Stand-in for the junk engine's icon loader: shows an app's launcher icon from the package manager.
package com.selritec.cache.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;

public final class IconLoader {
    private final PackageManager packageManager;

    public IconLoader(Context context) {
        packageManager = context.getPackageManager();
    }

    public void load(ProcessRunningInfo info, ImageView view) {
        try {
            view.setImageDrawable(packageManager.getApplicationIcon(info.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            view.setImageDrawable(packageManager.getDefaultActivityIcon());
        }
    }
}
