// Stand-in for the request library's RequestInfo: what a request tells the server about the client, the app and the user.
package org.client.request;

import java.util.List;

public class RequestInfo {
    public ClientInfo clientInfo;
    public AppInfo appInfo;
    public UserInfo userInfo;

    public static class ClientInfo {
        public String clientId;
        public String channelId;
        public String locale;
        public String timeZone;
        public int versionCode;
        public int networkType;
        public int mcc;
        public int mnc;
        public int sdkVersion;
        public int buildType;
        public int activeCount;
        public int flags;
        public long installTime;
        public long updateTime;
        public long launchTime;
    }

    public static class AppInfo {
        public String packageName;
        public String versionName;
        public String installer;
        public String appName;
        public String signature;
        public String sourceDir;
        public String channel;
        public String subChannel;
        public String campaign;
        public int versionCode;
        public int targetSdk;
        public long firstInstallTime;
        public long lastUpdateTime;
        public List<String> labels;
    }

    public static class UserInfo {
        public String userId;
        public int userType;
        public int level;
        public long registerTime;
    }
}
