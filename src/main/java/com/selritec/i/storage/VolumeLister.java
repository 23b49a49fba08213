/*
 * Builds a list of mounted storage volumes from two sources: the primary external storage reported
 * by Environment, and any paths that StorageManager reports through methods looked up by
 * reflection. getVolumes calls getSecondaryVolumes. That call triggers a one-time lookup in
 * initReflectedMethodsIfNecessary, then queries paths and states through the cached Method fields.
 * Every accepted path is canonicalised by PathUtils and given a trailing slash before its
 * StorageUtils details are read, so primary and secondary entries can be compared as plain
 * strings.
 */
package com.selritec.i.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.selritec.cache.util.PathUtils;
import com.selritec.cache.util.StorageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VolumeLister {

    /**
     * Method handles are cached in static fields shared by all calls; each one stays null when its
     * lookup failed or was never reached.
     */
    private static Method sVolumeList = null;
    private static Method sVolumePaths = null;
    private static Method sVolumeState = null;
    /**
     * Set after the first lookup attempt whether or not it succeeded, so the reflection is never
     * retried in this process.
     */
    private static boolean sMethodsReflected = false;

    /**
     * Always returns a non-null list, which is empty when nothing is mounted; the primary volume,
     * when present, comes first.
     */
    public static List<VolumeInfo> getVolumes(Context context) {
        List<VolumeInfo> volumes = null;

        List<VolumeInfo> secondaryVolumes = getSecondaryVolumes(context);

        VolumeInfo primaryVolume = null;
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
            String volumeState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
                primaryVolume = new VolumeInfo();
                primaryVolume.path = dir.getAbsolutePath();
                // primary external storage
                primaryVolume.type = 1;
                // A primary volume whose path cannot be canonicalised or slash-terminated is
                // dropped rather than listed with its raw path.
                String canonicalPath = PathUtils.getCanonicalPathOrNull(primaryVolume.path);
                if (!TextUtils.isEmpty(canonicalPath)) {
                    String ensuredPath = PathUtils.ensureTrailingSlash(canonicalPath);
                    if (!TextUtils.isEmpty(ensuredPath)) {
                        primaryVolume.path = ensuredPath;
                        primaryVolume.details = StorageUtils.getStorageInfo(primaryVolume.path);
                    } else {
                        primaryVolume = null;
                    }
                } else {
                    primaryVolume = null;
                }
            }
        }

        volumes = new ArrayList<>();
        // A duplicate is only possible when both sources produced entries. A secondary path equal
        // to the normalised primary path is then skipped, so that volume appears once.
        if ((primaryVolume != null) && (secondaryVolumes != null) && !secondaryVolumes.isEmpty()) {
            volumes.add(primaryVolume);
            for (VolumeInfo vol : secondaryVolumes) {
                if (vol.path.equals(primaryVolume.path)) {
                    continue;
                }
                volumes.add(vol);
            }
        } else {
            // Reached when the primary is null or there are no secondaries, so no duplicate can
            // occur and whatever exists is added as is.
            if (primaryVolume != null) {
                volumes.add(primaryVolume);
            }
            if ((secondaryVolumes != null) && !secondaryVolumes.isEmpty()) {
                volumes.addAll(secondaryVolumes);
            }
        }
        return volumes;
    }

    /**
     * Returns null when the context, the StorageManager, the reflected methods or the path query
     * is unavailable. An empty list means paths were reported but none was both mounted and
     * resolvable.
     */
    private static List<VolumeInfo> getSecondaryVolumes(Context context) {
        List<VolumeInfo> volumes = null;

        if (context == null) {
            return volumes;
        }
        final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return volumes;
        }
        initReflectedMethodsIfNecessary(sm);
        if (sVolumePaths == null) {
            return volumes;
        }

        String[] paths = getVolumePaths(sm);
        if (paths == null) {
            return volumes;
        }
        if (sVolumeState == null) {
            return volumes;
        }

        volumes = new ArrayList<>();
        for (int i = 0; i < paths.length; ++i) {
            String path = paths[i];
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            try {
                // A failed state lookup yields null, which never equals MEDIA_MOUNTED, so the path
                // is skipped like an unmounted one.
                String volumeState = getVolumeState(sm, path);
                if (!Environment.MEDIA_MOUNTED.equals(volumeState)) {
                    continue;
                }
                VolumeInfo volume = new VolumeInfo();
                // volume reported by the storage manager
                volume.type = 2;
                volume.path = path;
                String canonicalPath = PathUtils.getCanonicalPathOrNull(volume.path);
                if (!TextUtils.isEmpty(canonicalPath)) {
                    String ensuredPath = PathUtils.ensureTrailingSlash(canonicalPath);
                    if (!TextUtils.isEmpty(ensuredPath)) {
                        volume.path = ensuredPath;
                        volume.details = StorageUtils.getStorageInfo(volume.path);
                        volumes.add(volume);
                    }
                }
            } catch (Exception e) {
                // volumes that cannot be resolved are skipped
            }
        }
        return volumes;
    }

    /**
     * Lookups run in order and stop at the first exception. If getVolumePaths is missing, the
     * state method also stays null. The class lock keeps concurrent first calls from reflecting
     * twice.
     */
    private static void initReflectedMethodsIfNecessary(StorageManager sm) {
        synchronized (VolumeLister.class) {
            if (!sMethodsReflected) {
                try {
                    sVolumeList = sm.getClass().getMethod("getVolumeList");
                    sVolumeList.setAccessible(true);
                    sVolumePaths = sm.getClass().getMethod("getVolumePaths");
                    sVolumePaths.setAccessible(true);
                    sVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
                    sVolumeState.setAccessible(true);
                } catch (Exception e) {
                    // hidden StorageManager methods are not available
                }
                sMethodsReflected = true;
            }
        }
    }

    private static String[] getVolumePaths(StorageManager sm) {
        String[] paths = null;
        try {
            paths = (String[]) sVolumePaths.invoke(sm);
        } catch (Exception e) {
            // treated as no paths
        }
        return paths;
    }

    private static String getVolumeState(StorageManager sm, String volumePath) {
        String volumeState = null;
        try {
            volumeState = (String) sVolumeState.invoke(sm, volumePath);
        } catch (Exception e) {
            // treated as unknown state
        }
        return volumeState;
    }

    public static final class VolumeInfo {
        public String path;
        /**
         * getVolumes only produces 1 or 2 here, so -1 marks an instance it did not fill; details
         * likewise stays null until read from the normalised path.
         */
        public int type = -1;
        public StorageUtils.StorageInfo details = null;

        public VolumeInfo() {
        }
    }
}
