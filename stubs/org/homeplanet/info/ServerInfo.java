// Stand-in for the homeplanet server info: hosts from the shipped server_info.prop ("hosts", comma separated), app id = package, channel from ClientInfo.
package org.homeplanet.info;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.config.BasePropConfig;
import org.interlaken.common.utils.ClientInfo;

public final class ServerInfo {

    public static List<String> getHosts(Context context) {
        List<String> hosts = new ArrayList<String>();
        String value = new BasePropConfig(context, "server_info.prop").getString("hosts");
        if (!TextUtils.isEmpty(value)) {
            for (String host : value.split(",")) {
                if (host.trim().length() > 0) {
                    hosts.add(host.trim());
                }
            }
        }
        return hosts;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getChannel(Context context) {
        return ClientInfo.getChannel(context);
    }
}
