/*
 * Shared config object backed by feeds_ads.prop, held in a volatile double-checked singleton that
 * resetInstance can replace. Besides exposing appContext and a RemoteConfigReader, it maps each of
 * four feed placement ids to five lookup keys through the first-to-fifth key tables. It also
 * offers a helper that falls back when a prop value is empty, and one that joins two keys.
 */
package com.valtaza.ads;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.prop.PropFileConfig;
import org.galvalor.remote.config.RemoteConfigReader;

public class FeedsAdConfig extends PropFileConfig {

    private static volatile FeedsAdConfig instance = null;
    public Context appContext;
    public RemoteConfigReader adManager;

    private FeedsAdConfig(Context context) {
        super(context, "feeds_ads.prop");

        this.appContext = context.getApplicationContext();
        adManager = new RemoteConfigReader();
    }

    /**
     * The first non-null context builds the instance; later calls return it unchanged whatever
     * context they pass.
     */
    public static FeedsAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedsAdConfig.class) {
                if (instance == null) {
                    instance = new FeedsAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Code that already holds the previous instance keeps reading from it; only later getInstance
     * calls see the new one.
     */
    public static void resetInstance(Context context) {
        synchronized (FeedsAdConfig.class) {
            instance = new FeedsAdConfig(context.getApplicationContext());
        }
    }

    /**
     * Null and empty prop values both yield defaultValue, e.g. "" with default "x" gives "x". Any
     * non-empty value, even whitespace, is returned unchanged.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        String value = this.getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Returns null for any id outside the four feed placements, and a null key throws because
     * equals is called on it. The second to fifth lookups follow the same rule over the same ids.
     */
    public static String getFirstKey(String key) {
        if (key.equals("PhoenixC—Main-Feeds-0002")) {
            return "7GQtmJn";
        } else if (key.equals("PhoenixC-CpuRes-Feeds-0004")) {
            return "fHSW8YL";
        } else if (key.equals("PhoenixC-BoostRes-Feeds-0006")) {
            return "mGFFsET";
        } else {
            return key.equals("PhoenixC-CleanRes-Feeds-0008") ? "aGClwsM" : null;
        }
    }

    public static String getSecondKey(String key) {
        if (key.equals("PhoenixC—Main-Feeds-0002")) {
            return "HHCzQxx";
        } else if (key.equals("PhoenixC-CpuRes-Feeds-0004")) {
            return "Lj5fs0";
        } else if (key.equals("PhoenixC-BoostRes-Feeds-0006")) {
            return "bGU82sD";
        } else {
            return key.equals("PhoenixC-CleanRes-Feeds-0008") ? "9PzoRBf" : null;
        }
    }

    public static String getThirdKey(String key) {
        if (key.equals("PhoenixC—Main-Feeds-0002")) {
            return "UajYr8F";
        } else if (key.equals("PhoenixC-CpuRes-Feeds-0004")) {
            return "lY0w5v";
        } else if (key.equals("PhoenixC-BoostRes-Feeds-0006")) {
            return "tGg4jnG";
        } else {
            return key.equals("PhoenixC-CleanRes-Feeds-0008") ? "fGiom6K" : null;
        }
    }

    public static String getFourthKey(String key) {
        if (key.equals("PhoenixC—Main-Feeds-0002")) {
            return "YGg8VLS";
        } else if (key.equals("PhoenixC-CpuRes-Feeds-0004")) {
            return "zytSFg";
        } else if (key.equals("PhoenixC-BoostRes-Feeds-0006")) {
            return "J0Hep1";
        } else {
            return key.equals("PhoenixC-CleanRes-Feeds-0008") ? "TPY77LB" : null;
        }
    }

    public static String getFifthKey(String key) {
        if (key.equals("PhoenixC—Main-Feeds-0002")) {
            return "TGPinBq";
        } else if (key.equals("PhoenixC-CpuRes-Feeds-0004")) {
            return "GHIYQsa";
        } else if (key.equals("PhoenixC-BoostRes-Feeds-0006")) {
            return "pFNtmp";
        } else {
            return key.equals("PhoenixC-CleanRes-Feeds-0008") ? "1Gyjtbg" : null;
        }
    }

    /**
     * Joins with a single '#', e.g. "a" and "b" give "a#b"; a null argument is concatenated as the
     * text "null".
     */
    public static String joinKeys(String first, String second) {
        return first + "#" + second;
    }
}
