// Stand-in for the Hera crash SDK's thread-dump reporter: the stacks of all live threads.
package org.hera.crash.reporter;

import java.util.Map;

import crash.report.CrashReport;

public class DumpReporter {

    public void collect(CrashReport report, Throwable ex) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            text.append('"').append(e.getKey().getName()).append("\"\n");
            for (StackTraceElement el : e.getValue()) {
                text.append("    at ").append(el).append('\n');
            }
        }
        report.putPart("threads.txt", text.toString());
    }
}
