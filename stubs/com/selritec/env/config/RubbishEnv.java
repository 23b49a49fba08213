// Stand-in for the junk engine's environment: takes the host app's provider and registers its clean service with the engine.
package com.selritec.env.config;

import com.selritec.cache.api.CleanServiceHolder;

public final class RubbishEnv {

    public interface Provider {
        CleanServiceHolder.CleanService getCleanService();
    }

    public static void setProvider(Provider provider) {
        CleanServiceHolder.setService(provider.getCleanService());
    }
}
