/*
 * Keeps one JSON payload per name in the app's files directory, stored as name + "_" + version,
 * and records the current version and a build path in default preferences. fetchLatest promotes a
 * verified pending file (suffix "_-1") by reading its "version" field and renaming it to the
 * versioned name. writeVersioned writes new data through a timestamped temp file, renames it into
 * place and deletes the older version. Both paths update preferences through recordVersion, and
 * getStoredVersion reads that record back, with -1 meaning none. readFile, readAsset, parseVersion
 * and parseName return null or -1 instead of throwing.
 */
package com.lanvavik.tools.booster.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.miterix.clean.app.AppConfig;
import com.evlavio.global.utils.DefaultPrefs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class VersionedFileStore {

    /**
     * Returns the pending file's contents only when it passes FileVerifier, reads, carries a
     * non-negative version and is renamed. A negative version or a failed rename deletes the
     * pending file; a failed verify or read leaves it in place and returns null. Example: "cfg_-1"
     * holding version "7" becomes "cfg_7" and the stored version becomes 7.
     */
    public static String fetchLatest(Context context, String encryptName) {
        String fileData = null;
        File file = new File(context.getFilesDir(), encryptName + "_-1");
        if (FileVerifier.verify(context, file, encryptName)) { // Verify the pending file first
            String cache = readFile(new File(file.getAbsolutePath()));
            if (cache != null) {
                int version = parseVersion(cache);
                if (version < 0) {
                    file.delete();
                } else {
                    if (file.renameTo(new File(context.getFilesDir(), encryptName + "_" + version))) {
                        fileData = cache;
                        recordVersion(context, encryptName, version);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        return fileData;
    }

    /**
     * -1 means nothing is recorded; writeVersioned then looks for a file ending in "_-1", which is
     * the pending name fetchLatest uses.
     */
    public static int getStoredVersion(Context context, String enryptName) {
        return DefaultPrefs.getInt(context, "file_" + enryptName, -1);
    }

    /**
     * Version goes under "file_" + name and AppConfig.pendingPath under "build_" + name;
     * writeVersioned passes -1 to mark that no versioned file exists.
     */
    private static void recordVersion(Context context, String encryptName, int version) {
        DefaultPrefs.putInt(context, "file_" + encryptName, version);
        DefaultPrefs.putString(context, "build_" + encryptName, AppConfig.pendingPath);
    }

    /**
     * Lines are joined with no separator, so line breaks are lost. Any read error, including a
     * missing file, gives null.
     */
    public static String readFile(File file) {
        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same line joining as readFile; null when there is no AssetManager or opening or reading the
     * asset fails.
     */
    public static String readAsset(Context context, String file) {
        BufferedReader bufferedReader = null;
        try {
            StringBuffer sb = new StringBuffer();
            AssetManager am = context.getAssets();
            if (am != null) {
                InputStream in = am.open(file);
                if (in != null) {
                    bufferedReader = new BufferedReader(new InputStreamReader(in));
                } else {
                    return null;
                }
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            }
        } catch (Exception e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * True when data at this version or newer is already on disk or the new write lands; false for
     * a negative version, an empty name, a failed write or a failed rename.
     */
    public static boolean writeVersioned(Context context,
                                         String data,
                                         String encryptName,
                                         int version) {
        if (version < 0 || TextUtils.isEmpty(encryptName)) {
            return false;
        }
        int cmpVersion = getStoredVersion(context, encryptName);
        File dataFile = new File(context.getFilesDir(), encryptName + "_" + version);
        File existFile = new File(context.getFilesDir(), encryptName + "_" + cmpVersion);
        // Example: stored version 5 with "cfg_5" present, so writing version 3 or 5 returns true
        // without touching disk.
        if (cmpVersion >= version && existFile.exists()) {
            // The stored file is already up to date.
            return true;
        }
        // Resets the record when its file is gone, so a failure below leaves no version pointing
        // at a missing file.
        if (!existFile.exists()) {
            recordVersion(context, encryptName, -1);
        }
        // Data goes to a temp file first, so a failed write never leaves a partial file under the
        // versioned name.
        File tempFile = new File(context.getFilesDir(), encryptName + System.currentTimeMillis());
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(tempFile));
            bufferedWriter.write(data);
        } catch (Exception e) {
            tempFile.delete();
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                }
            }
        }
        if (tempFile.renameTo(dataFile)) {
            recordVersion(context, encryptName, version);
            existFile = new File(context.getFilesDir(), encryptName + "_" + cmpVersion);
            // With equal versions the old path is the file just written
            if (cmpVersion != version && existFile.exists()) {
                existFile.delete();
            }
            return true;
        } else {
            tempFile.delete();
        }
        return false;
    }

    /**
     * The field is read as a string and parsed, so invalid JSON, a missing "version" or a
     * non-numeric value all give -1, which callers treat as invalid.
     */
    public static int parseVersion(String json) {
        int version = -1;
        try {
            JSONObject jsonObj = new JSONObject(json);
            version = Integer.parseInt(jsonObj.getString("version"));
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Null on invalid JSON or a missing "name" field.
     */
    public static String parseName(String json) {
        String name = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            name = jsonObj.getString("name");
        } catch (Exception e) {
        }
        return name;
    }
}
