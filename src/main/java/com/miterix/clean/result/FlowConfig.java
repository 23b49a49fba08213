/*
 * Holds one lazily created store over the application context, named tc_flow.prop. getInstance is
 * synchronized so concurrent first calls create only one instance.
 */
package com.miterix.clean.result;

import android.content.Context;

import atlas.moses.storage.CacheStore;
import org.uma.ContextHolder;

public final class FlowConfig extends CacheStore {
    private static FlowConfig instance;

    private FlowConfig(final Context context) {
        super(context, "tc_flow.prop");
    }

    public static synchronized CacheStore getInstance() {
        if (FlowConfig.instance == null) {
            FlowConfig.instance = new FlowConfig(ContextHolder.getApplication());
        }
        return FlowConfig.instance;
    }
}
