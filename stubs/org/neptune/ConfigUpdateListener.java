// Stand-in for the Neptune cloud SDK's config-update listener.
package org.neptune;

import java.util.List;

import org.neptune.config.UpdatedConfig;

public interface ConfigUpdateListener {
    void onConfigsUpdated(List<UpdatedConfig> configs);
}
