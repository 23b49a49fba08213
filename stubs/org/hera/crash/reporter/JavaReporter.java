// Stand-in for the Hera crash SDK's Java reporter: app version, channel, build tag and the stack trace.
package org.hera.crash.reporter;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import crash.report.CrashReport;

public class JavaReporter {

    public interface AppInfo {
        String getVersionName();

        String getChannel();

        String getBuildTag();
    }

    private final AppInfo appInfo;

    public JavaReporter(Context context, AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void collect(CrashReport report, Throwable ex) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("version=" + appInfo.getVersionName());
        out.println("channel=" + appInfo.getChannel());
        out.println("build=" + appInfo.getBuildTag());
        if (ex != null) {
            ex.printStackTrace(out);
        }
        out.flush();
        report.putPart("java.txt", text.toString());
    }
}
