/*
 * Wraps FileStore for a named file using UTF-8, and also records the name.
 */
package atlas.moses.storage;

import android.content.Context;

import org.interlaken.common.store.FileStore;

public class CacheStore extends FileStore {

    private final String fileName;
    
    public CacheStore(Context context, String name) {
        super(context, name, "utf-8");
        this.fileName = name;
    }
}
