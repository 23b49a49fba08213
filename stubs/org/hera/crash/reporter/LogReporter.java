// Stand-in for the Hera crash SDK's log reporter: the tail of logcat where the logcat tool can be run.
package org.hera.crash.reporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import crash.report.CrashReport;

public class LogReporter {

    public void collect(CrashReport report, Throwable ex) {
        try {
            Process p = new ProcessBuilder("logcat", "-d", "-t", "300").redirectErrorStream(true).start();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            report.putPart("logcat.txt", out.toString("UTF-8"));
        } catch (Exception e) {
        }
    }
}
