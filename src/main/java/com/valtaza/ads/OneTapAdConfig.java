/*
 * Lazily creates a single shared config backed by onetap_ad.prop that exposes the application
 * context and a RemoteConfigReader. resetInstance replaces it under the class lock, while
 * references taken earlier keep the old object.
 */
package com.valtaza.ads;

import android.content.Context;

import org.interlaken.common.prop.PropFileConfig;
import org.galvalor.remote.config.RemoteConfigReader;

public class OneTapAdConfig extends PropFileConfig {

    private static volatile OneTapAdConfig instance = null;
    public Context appContext;
    public RemoteConfigReader adManager;

    private OneTapAdConfig(Context context) {
        super(context, "onetap_ad.prop");

        context.getApplicationContext();
        this.appContext = context.getApplicationContext();
        adManager = new RemoteConfigReader();
    }

    /**
     * The first non-null context builds the instance; arguments passed on later calls are ignored.
     */
    public static OneTapAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OneTapAdConfig.class) {
                if (instance == null) {
                    instance = new OneTapAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context context) {
        synchronized (OneTapAdConfig.class) {
            instance = new OneTapAdConfig(context.getApplicationContext());
        }
    }
}
