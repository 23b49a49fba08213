// Stand-in part of the Hera crash SDK's upload: archives the report as crash/<appTag>_<millis>.zip and trims the archive; no upload server, a log line instead.
package org.hera.crash.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;

import crash.report.CrashDirectories;
import crash.report.CrashLogManager;

final class CrashArchiver {

    static File archive(Context context, UploadBean bean) {
        if (bean == null || bean.report == null) {
            return null;
        }
        CrashLogManager.trimOldArchives(context);
        File zip = new File(CrashDirectories.getCrashDir(context), bean.appTag + "_" + System.currentTimeMillis() + ".zip");
        CrashLogManager.writeReport(context, bean.report, zip);
        CrashLogManager.deleteNonZipFiles(context);
        Log.i("hera.upload", "crash of " + bean.appName + " " + bean.versionName + " kept in " + zip.getName());
        return zip;
    }
}
