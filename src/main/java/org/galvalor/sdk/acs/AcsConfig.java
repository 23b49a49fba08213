package org.galvalor.sdk.acs;

import android.content.Context;

import org.galvalor.sdk.config.ConfigStore;

/**
 * The locker's access settings file, cl__acs.prop; a new copy re-applies the locker's state.
 */
public final class AcsConfig {

    public static void reload(Context ctx) {
        ConfigStore.getInstance(ctx).onConfigUpdated();
    }
}
