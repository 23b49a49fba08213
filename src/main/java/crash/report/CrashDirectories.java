/*
 * Resolves the two crash directories and creates each one if it is missing. "crash" under the app
 * files dir holds Java reports, and the app-private "ndk_crash" dir holds native logs.
 */
package crash.report;

import android.content.Context;

import java.io.File;

/**
 * 崩溃日志目录
 */
public final class CrashDirectories {
    public static File getCrashDir(Context context) {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    static File getNdkCrashDir(Context context) {
        File dir = context.getDir("ndk_crash", 0);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
