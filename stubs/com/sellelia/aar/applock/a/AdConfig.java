// Stand-in for the app-lock module's ad config: local values from the shipped "applock_ad.prop"
// asset (none shipped: the caller's default), remote values through the remote-config stand-in.
package com.sellelia.aar.applock.a;

import android.content.Context;
import android.text.TextUtils;

import org.galvalor.remote.config.RemoteConfig;

import java.io.InputStream;
import java.util.Properties;

public final class AdConfig {
    private static AdConfig instance;
    public final Context context;
    public final RemoteConfig remoteConfig = new RemoteConfig();
    private final Properties local = new Properties();

    private AdConfig(Context context) {
        this.context = context.getApplicationContext();
        try {
            InputStream in = this.context.getAssets().open("applock_ad.prop");
            try {
                local.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no local file: defaults apply
        }
    }

    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    public String getString(String key) {
        return local.getProperty(key);
    }

    public int getInt(String key, int def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
