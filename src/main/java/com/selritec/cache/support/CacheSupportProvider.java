/*
 * Provider the junk module's environment asks for the clean service; it keeps the context from
 * construction and builds a new CleanServiceImpl on every getCleanService call.
 */
package com.selritec.cache.support;

import android.content.Context;

import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.env.config.RubbishEnv;

/**
 * Hands the junk module the app's clean service.
 */
public final class CacheSupportProvider implements RubbishEnv.Provider {
    private final Context context;

    public CacheSupportProvider(Context context) {
        this.context = context;
    }

    @Override
    public CleanServiceHolder.CleanService getCleanService() {
        return new CleanServiceImpl(context);
    }
}
