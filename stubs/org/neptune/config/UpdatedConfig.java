// Stand-in for the Neptune cloud SDK's updated config: its values by key.
package org.neptune.config;

import java.util.HashMap;
import java.util.Map;

public final class UpdatedConfig {

    public final Map<String, Object> values = new HashMap<String, Object>();
}
