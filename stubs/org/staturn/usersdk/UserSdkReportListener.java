// Stand-in for the user-consent SDK's stats listener.
package org.staturn.usersdk;

public interface UserSdkReportListener {
    void reportCode(int code);
}
