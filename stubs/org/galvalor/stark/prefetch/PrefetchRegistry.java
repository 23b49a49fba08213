// Stand-in for the Stark ad SDK's PrefetchRegistry: the feed placements' fill policies, by placement id.
package org.galvalor.stark.prefetch;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.policy.AdFillPolicy;

public final class PrefetchRegistry {
    private static final PrefetchRegistry INSTANCE = new PrefetchRegistry();

    public final Map<String, AdFillPolicy> policies = new HashMap<String, AdFillPolicy>();

    private PrefetchRegistry() {
    }

    public static PrefetchRegistry getInstance() {
        return INSTANCE;
    }
}
