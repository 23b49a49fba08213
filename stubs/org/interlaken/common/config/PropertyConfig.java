// Stand-in for the common library's PropertyConfig: the property-file config of BasePropConfig under this name.
package org.interlaken.common.config;

import android.content.Context;

public class PropertyConfig extends BasePropConfig {

    public PropertyConfig(Context context, String fileName) {
        super(context, fileName);
    }
}
