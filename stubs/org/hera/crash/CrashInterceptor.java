// Stand-in for the Hera crash SDK's interceptor: asked first on a crash, may add to the report.
package org.hera.crash;

import crash.report.CrashReport;

public interface CrashInterceptor {

    enum Action {
        CONTINUE, SKIP, EXIT
    }

    Action onUncaughtException();

    void collect(CrashReport report, Throwable ex);

    void afterReport();
}
