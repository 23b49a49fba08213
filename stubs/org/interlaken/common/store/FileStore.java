// Stand-in for the common library's FileStore: a property-file store (files dir copy, else assets) read as int values.
package org.interlaken.common.store;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

public class FileStore extends BasePropConfig {

    public FileStore(Context context, String fileName, String charset) {
        super(context, fileName);
    }

    public int get(String key, int def) {
        return getInt(key, def);
    }
}
