// Stand-in for the request library's RequestInfoLoader: fills RequestInfo from the package
// manager, the locale, the network and what the request reports about itself.
package org.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;
import java.util.TimeZone;

import org.client.request.BaseRequest;
import org.client.request.RequestInfo;

public final class RequestInfoLoader {

    public static RequestInfo load(Context ctx, BaseRequest request) {
        PackageInfo pi;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
        RequestInfo info = new RequestInfo();
        RequestInfo.ClientInfo client = new RequestInfo.ClientInfo();
        client.clientId = request.getClientId();
        client.channelId = request.getChannelId();
        client.locale = Locale.getDefault().toString();
        client.timeZone = TimeZone.getDefault().getID();
        client.versionCode = pi.versionCode;
        client.installTime = pi.firstInstallTime;
        client.updateTime = pi.lastUpdateTime;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        client.networkType = net == null ? -1 : net.getType();
        info.clientInfo = client;

        RequestInfo.AppInfo app = new RequestInfo.AppInfo();
        app.packageName = pi.packageName;
        app.versionName = pi.versionName;
        app.versionCode = pi.versionCode;
        app.installer = ctx.getPackageManager().getInstallerPackageName(pi.packageName);
        app.appName = String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
        app.sourceDir = ctx.getApplicationInfo().sourceDir;
        app.targetSdk = ctx.getApplicationInfo().targetSdkVersion;
        app.firstInstallTime = pi.firstInstallTime;
        app.lastUpdateTime = pi.lastUpdateTime;
        app.channel = request.getChannelId();
        app.labels = request.getTags();
        info.appInfo = app;

        RequestInfo.UserInfo user = new RequestInfo.UserInfo();
        user.userId = request.getUserId();
        info.userInfo = user;
        return info;
    }
}
