// Stand-in for the common library's prop.PropertyConfig: the property-file config of BasePropConfig under this name.
package org.interlaken.common.prop;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

public class PropertyConfig extends BasePropConfig {

    public PropertyConfig(Context context, String fileName) {
        super(context, fileName);
    }
}
