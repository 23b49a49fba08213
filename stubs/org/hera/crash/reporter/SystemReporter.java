// Stand-in for the Hera crash SDK's system reporter: device and OS build fields.
package org.hera.crash.reporter;

import android.content.Context;
import android.os.Build;

import crash.report.CrashReport;

public class SystemReporter {

    public SystemReporter(Context context) {
    }

    public void collect(CrashReport report, Throwable ex) {
        report.putPart("system.txt", "manufacturer=" + Build.MANUFACTURER + "\nmodel=" + Build.MODEL
                + "\nsdk=" + Build.VERSION.SDK_INT + "\nfingerprint=" + Build.FINGERPRINT + "\n");
    }
}
