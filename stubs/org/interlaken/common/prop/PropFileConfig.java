// Stand-in for the common library's PropFileConfig: the property-file config of BasePropConfig under this name.
package org.interlaken.common.prop;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

public class PropFileConfig extends BasePropConfig {

    public PropFileConfig(Context context, String fileName) {
        super(context, fileName);
    }
}
