/*
 * Receives the locker's numeric event codes so the app can record them.
 */
package org.galvalor.sdk.stats;

public interface SdkReportListener {
    void reportCode(int code);
}
