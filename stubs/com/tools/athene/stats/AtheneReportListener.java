// Stand-in for the Athene SDK's stats listener.
package com.tools.athene.stats;

public interface AtheneReportListener {
    void reportCode(int code);
}
