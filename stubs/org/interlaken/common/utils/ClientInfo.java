// Stand-in for the common library's ClientInfo: the client id the server assigns, kept in prefs "interlaken_client"; the channel is the installer package.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class ClientInfo {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("interlaken_client", Context.MODE_PRIVATE);
    }

    public static String getClientId(Context context, String def) {
        String id = prefs(context).getString("client_id", null);
        return TextUtils.isEmpty(id) ? def : id;
    }

    public static void setClientId(Context context, String clientId) {
        prefs(context).edit().putString("client_id", clientId).commit();
    }

    public static String getChannel(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
