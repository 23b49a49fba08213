// Stand-in for the junk engine's core: finds the cache folders of the apps on this device with their sizes from the file system, and empties them.
package com.selritec.cache.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lanvavik.common.config.CleanConfig;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.i.storage.VolumeLister;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CacheManager {
    private static CacheManager instance;
    private static CleanConfig config;

    public static void setConfig(CleanConfig cleanConfig) {
        config = cleanConfig;
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Nothing is held between scans.
     */
    public void release() {
    }

    /**
     * The non-empty cache folders (internal and on each mounted volume) of the installed apps,
     * minus the packages and paths in the ignore list.
     */
    public List<JunkItem> scanCaches(Context context, List<String> ignored) {
        List<JunkItem> items = new ArrayList<JunkItem>();
        Set<String> seen = new HashSet<String>();
        List<VolumeLister.VolumeInfo> volumes = VolumeLister.getVolumes(context);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (ignored != null && ignored.contains(app.packageName)) {
                continue;
            }
            List<File> dirs = new ArrayList<File>();
            if (app.packageName.equals(context.getPackageName())) {
                dirs.add(context.getCacheDir());
                dirs.add(context.getExternalCacheDir());
            } else if (app.dataDir != null) {
                dirs.add(new File(app.dataDir, "cache"));
            }
            for (VolumeLister.VolumeInfo volume : volumes) {
                dirs.add(new File(volume.path + "Android/data/" + app.packageName + "/cache"));
            }
            for (File dir : dirs) {
                String path = canonical(dir);
                if (path == null || !seen.add(path) || (ignored != null && ignored.contains(path))) {
                    continue;
                }
                long size = sizeOf(new File(path));
                if (size > 0) {
                    JunkItem item = new JunkItem();
                    item.category = 1;
                    item.packageName = app.packageName;
                    item.path = path;
                    item.size = size;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Deletes what the item's folder holds (the folder stays); returns the bytes freed.
     */
    public long clean(JunkItem item) {
        if (item == null || item.path == null) {
            return 0;
        }
        return deleteContents(new File(item.path));
    }

    private static String canonical(File dir) {
        try {
            return dir != null && dir.isDirectory() ? dir.getCanonicalPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static long deleteContents(File dir) {
        File[] children = dir.listFiles();
        long freed = 0;
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    freed += deleteContents(child);
                    child.delete();
                } else {
                    long size = child.length();
                    if (child.delete()) {
                        freed += size;
                    }
                }
            }
        }
        return freed;
    }
}
