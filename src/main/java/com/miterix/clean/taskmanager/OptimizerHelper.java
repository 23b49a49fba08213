/*
 * Keeps a local list of packages in the optimizer content provider and loads a versioned JSON
 * config of package groups. The list methods query, insert, update or delete rows through
 * OptimizerProvider.contentUri and turn exceptions into empty or default results. getConfig caches
 * the parsed config in static fields and reloads it when the cache is empty or the stored version
 * of "optimizer.dat" rises. loadConfig picks the config text from the bundled asset, a stored
 * versioned file or a fresh fetch, then fills named lists from the JSON and widens two of them
 * with installed packages matched by shared user id or name prefix.
 */
package com.miterix.clean.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanvavik.tools.booster.cache.PackageUtils;
import com.lanvavik.tools.booster.cache.VersionedFileStore;
import com.miterix.clean.app.AppConfig;
import com.evlavio.global.utils.DefaultPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OptimizerHelper {
    /**
     * Last parsed config, shared by all callers and guarded by the synchronized getters.
     */
    private static HashMap<String, List<String>> cachedConfig = null;
    /**
     * Version of "optimizer.dat" that cachedConfig came from; -1 means no successful parse yet.
     */
    private static int cachedVersion = -1;

    /**
     * Deletes every row for the package, whatever its type; errors are ignored.
     */
    public static void removePackage(Context cxt, String pkgName) {
        try {
            cxt.getContentResolver().delete(OptimizerProvider.contentUri, "_pkg=?", new String[]{pkgName});
        } catch (Exception e) {
        }
    }

    /**
     * Returns only rows of type 103, newest first by _id. Any exception, including one from a null
     * cursor, leaves the list with whatever was read so far, which is empty if the query failed.
     */
    public static List<String> getListedPackages(Context cxt) {
        Cursor cr = null;
        List<String> packages = new ArrayList<>();

        try {
            cr = cxt.getContentResolver().query(OptimizerProvider.contentUri, null, "_type=103", null, "_id DESC");
            if (cr.moveToFirst()) {
                do {
                    String pkgName = cr.getString(cr.getColumnIndex("_pkg"));
                    packages.add(pkgName);

                } while (cr.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return packages;
    }

    /**
     * True if a row exists for the package with any type; a failed query counts as not listed.
     */
    private static boolean isPackageListed(Context context, String packageName) {
        Cursor cr = null;

        try {
            cr = context.getContentResolver().query(OptimizerProvider.contentUri, null, "_pkg=?", new String[]{packageName}, null);
            if (cr != null && cr.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return false;
    }

    /**
     * Counts all rows of every type, not only listed packages; returns 0 on failure.
     */
    public static int countEntries(Context context) {
        Cursor cr = null;
        int count = 0;

        try {
            cr = context.getContentResolver().query(OptimizerProvider.contentUri, null, null, null, null);
            if (cr != null) {
                count = cr.getCount();
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return count;
    }

    /**
     * Upsert: an existing row for the package gets type 103, otherwise a new row is inserted. The
     * check and the write are separate calls, so they are not atomic.
     */
    public static void addPackage(Context context, String packageName) {
        ContentValues values = new ContentValues();
        values.put("_pkg", packageName);
        values.put("_type", 103);

        try {
            if (isPackageListed(context, packageName)) {
                context.getContentResolver().update(OptimizerProvider.contentUri, values, "_pkg=?", new String[]{packageName});
            } else {
                context.getContentResolver().insert(OptimizerProvider.contentUri, values);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Reads the config map from the cloud config service and falls back to a new empty map when
     * the service is missing or the call throws.
     */
    public static synchronized HashMap<String, List<String>> readStoredConfig(final Context context) {
        HashMap<String, List<String>> emptyConfig = null;
        ICloudConfig service = CloudConfigManager.getService(context);
        if (service == null) {
            emptyConfig = new HashMap<>();
            return emptyConfig;
        }

        try {
            return (HashMap<String, List<String>>) service.getConfigMap();
        } catch (Exception e) {
        }
        emptyConfig = new HashMap<>();
        return emptyConfig;
    }

    /**
     * Reloads when the cache is empty or when the stored file version is newer. For example,
     * cachedVersion 4 and stored version 5 trigger a reload, while 5 and 5 reuse the cache.
     */
    static synchronized HashMap<String, List<String>> getConfig(final Context context) {
        if (cachedConfig == null || cachedConfig.isEmpty()) {
            cachedConfig = loadConfig(context);
        } else if (VersionedFileStore.getStoredVersion(context, "optimizer.dat") > cachedVersion || cachedVersion < 0) {
            cachedConfig = loadConfig(context);
        }

        return cachedConfig;
    }

    /**
     * Returns installed packages whose non-empty sharedUserId is in the list, or an empty list if
     * none are installed.
     */
    private static List<String> findPackagesBySharedUid(Context context, List<String> sharedUidList) {
        List<PackageInfo> packageInfoList = PackageUtils.getInstalledPackages(context);
        List<String> packageNameList = new ArrayList<>();
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return packageNameList;
        }

        for (PackageInfo packageInfo : packageInfoList) {
            if (!TextUtils.isEmpty(packageInfo.sharedUserId) && sharedUidList.contains(packageInfo.sharedUserId)) {
                packageNameList.add(packageInfo.packageName);
            }
        }

        return packageNameList;
    }

    /**
     * An empty prefix list returns the shared immutable empty list, so callers must not add to it.
     * Otherwise each installed package is added once, at its first matching prefix.
     */
    private static List<String> findPackagesByPrefix(Context context, List<String> prefixList) {
        List<String> packageNameList = Collections.EMPTY_LIST;
        if (prefixList.isEmpty()) {
            return packageNameList;
        }

        List<PackageInfo> packageInfoList = PackageUtils.getInstalledPackages(context);
        packageNameList = new ArrayList<>();
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return packageNameList;
        }

        for (PackageInfo packageInfo : packageInfoList) {
            if (!TextUtils.isEmpty(packageInfo.packageName)) {
                for (String prefix : prefixList) {
                    if (packageInfo.packageName.startsWith(prefix)) {
                        packageNameList.add(packageInfo.packageName);
                        break;
                    }
                }
            }
        }

        return packageNameList;
    }

    /**
     * Always returns a map with seven keys, each bound to a list. The lists are filled in place,
     * so an exception partway through leaves the earlier lists filled and the later ones empty.
     */
    private static synchronized HashMap<String, List<String>> loadConfig(final Context context) {
        HashMap<String, List<String>> config = new HashMap<>();
        final List<String> imList = new ArrayList<>();
        config.put("im", imList);
        final List<String> musicList = new ArrayList<>();
        config.put("music", musicList);
        final List<String> criticalPkgList = new ArrayList<>();
        config.put("criticalPackage", criticalPkgList);
        final List<String> criticalUidList = new ArrayList<>();
        config.put("criticalUid", criticalUidList);
        final List<String> alarmList = new ArrayList<>();
        config.put("alarm", alarmList);
        final List<String> groupList = new ArrayList<>();
        config.put("group", groupList);
        final List<String> nonCriticalPkgList = new ArrayList<>();
        config.put("nonCriticalPackage", nonCriticalPkgList);
        // Holds name prefixes only; it never goes into the map and serves only to find matching
        // packages.
        final List<String> nonCriticalPkgList2 = new ArrayList<>();

        try {
            int currVer = VersionedFileStore.getStoredVersion(context, "optimizer.dat");
            final boolean shouldReset;
            final String lastBuildStamp = DefaultPrefs.getString(context, "build_" + "optimizer.dat", null);
            // A reset, which means comparing against the bundled asset, happens when the saved
            // build stamp does not equal AppConfig.pendingPath, including when either one is null.
            if (!(AppConfig.pendingPath != null && AppConfig.pendingPath.equals(lastBuildStamp))) {
                shouldReset = true;
            } else {
                shouldReset = false;
            }
            int storedVersion = currVer;
            int assetVer;
            String assetCfg;
            String latestCfg = null;
            // set when the bundled asset was just installed as the newer version
            boolean upgraded = false;
            if (shouldReset) {
                assetCfg = VersionedFileStore.readAsset(context, "optimizer.dat");
                if (assetCfg != null) {
                    assetVer = VersionedFileStore.parseVersion(assetCfg);
                } else {
                    assetVer = -1;
                }
                // The asset wins only when newer than the stored file. E.g. stored 3, asset 5:
                // after it is installed the stored version must read 5, then optimizer.dat_3 is
                // deleted.
                if (assetVer > currVer) {
                    if (VersionedFileStore.writeVersioned(context, assetCfg, "optimizer.dat", assetVer)) {
                        latestCfg = assetCfg;
                    }
                    // The version is re-read to confirm the write took effect; the old file is
                    // deleted only when the stored version now equals the asset version.
                    storedVersion = VersionedFileStore.getStoredVersion(context, "optimizer.dat");
                    if (storedVersion == assetVer) {
                        File oldFile = new File(context.getFilesDir(), "optimizer.dat" + "_" + currVer);
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                        upgraded = true;
                    }
                }
            }
            // Without an upgrade the stored versioned file is used, but only if it exists and its
            // embedded version equals the stored version.
            if (!upgraded) {
                if (storedVersion >= 0) {
                    File verFile = new File(context.getFilesDir(), "optimizer.dat" + "_" + storedVersion);
                    if (!verFile.exists()) {
                        assetCfg = null;
                    } else {
                        // read file content
                        assetCfg = VersionedFileStore.readFile(verFile);
                    }
                    // A missing file, or one whose content reports another version, is deleted and
                    // the config is fetched again.
                    if (!(assetCfg != null && VersionedFileStore.parseVersion(assetCfg) == storedVersion)) {
                        if (verFile.exists()) {
                            verFile.delete();
                        }

                        final String url = DefaultPrefs.getString(context, "url_" + "optimizer.dat", null);
                        if (!TextUtils.isEmpty(url)) {
                            // Blanks the preference keyed by the saved URL's hashCode before the
                            // fetch.
                            DefaultPrefs.putString(context, "urlh_" + String.valueOf(url.hashCode()), "");
                        }
                        latestCfg = VersionedFileStore.fetchLatest(context, "optimizer.dat");
                    } else {
                        latestCfg = assetCfg;
                    }
                } else {
                    // A negative stored version means no local file is known, so the config is
                    // fetched directly.
                    latestCfg = VersionedFileStore.fetchLatest(context, "optimizer.dat");
                }
            }
            // Every key is optional in the JSON. After parsing, the packages found by shared uid
            // and by prefix are inserted at the front of the critical and non-critical lists.
            if (latestCfg != null) {
                JSONObject root = new JSONObject(latestCfg);
                if (root.has("music")) {
                    JSONArray musicJsonArr = root.getJSONArray("music");
                    if (musicJsonArr != null) {
                        for (int i = 0; i < musicJsonArr.length(); ++i) {
                            musicList.add(musicJsonArr.getString(i));
                        }
                    }
                }

                if (root.has("im")) {
                    JSONArray imJsonArr = root.getJSONArray("im");
                    if (imJsonArr != null) {
                        for (int i = 0; i < imJsonArr.length(); ++i) {
                            imList.add(imJsonArr.getString(i));
                        }
                    }
                }

                if (root.has("criticalPackage")) {
                    JSONArray jsonArr = root.getJSONArray("criticalPackage");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            criticalPkgList.add(jsonArr.getString(i));
                        }
                    }
                }

                if (root.has("criticalUid")) {
                    JSONArray jsonArr = root.getJSONArray("criticalUid");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            criticalUidList.add(jsonArr.getString(i));
                        }
                    }
                }

                if (root.has("alarm")) {
                    JSONArray jsonArr = root.getJSONArray("alarm");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            alarmList.add(jsonArr.getString(i));
                        }
                    }
                }

                if (root.has("group")) {
                    JSONArray jsonArr = root.getJSONArray("group");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            groupList.add(jsonArr.getString(i));
                        }
                    }
                }

                if (root.has("nonCriticalPackage")) {
                    JSONArray jsonArr = root.getJSONArray("nonCriticalPackage");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            nonCriticalPkgList.add(jsonArr.getString(i));
                        }
                    }
                }
                if (root.has("nonCriticalPackage2")) {
                    JSONArray jsonArr = root.getJSONArray("nonCriticalPackage2");
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); ++i) {
                            nonCriticalPkgList2.add(jsonArr.getString(i));
                        }
                    }
                }
                // 基于sharedUid的需要特殊处理的灰名单
                criticalPkgList.addAll(0, findPackagesBySharedUid(context, criticalUidList));
                // 通用灰名单2
                nonCriticalPkgList.addAll(0, findPackagesByPrefix(context, nonCriticalPkgList2));
                // Set only after a successful parse, so a failed load leaves the old version and a
                // later call retries.
                cachedVersion = VersionedFileStore.getStoredVersion(context, "optimizer.dat");
            }
        } catch (Exception e) {
        }

        // Returns the map with whatever was filled; the exception above is swallowed.
        return config;
    }
}
