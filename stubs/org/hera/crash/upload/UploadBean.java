// Stand-in for the Hera crash SDK's upload record, handed to the upload service in extra "upload_bean".
package org.hera.crash.upload;

import java.io.Serializable;

import crash.report.CrashReport;

public class UploadBean implements Serializable {

    public String clientId;
    public String appName;
    public String appTag;
    public String versionName;
    public String versionCode;
    public String channel;
    public String buildTag;
    public CrashReport report;
}
